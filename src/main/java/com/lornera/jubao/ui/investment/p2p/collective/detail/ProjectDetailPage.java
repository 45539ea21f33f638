/*
 * A CouponPage holding a BridgeWebView that shows a page by URL. The view is inflated on the first
 * createView call, and loadPage then loads the URL into it. needsLoad is false and load is empty,
 * so content arrives only through loadPage.
 */
package com.lornera.jubao.ui.investment.p2p.collective.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;

public class ProjectDetailPage extends CouponPage
{
    private View rootView;
    private BridgeWebView webView;

    private Context context;

    public ProjectDetailPage(Context context, int type)
    {
        super(context, type);

        this.context = context;
    }

    public void loadPage(String url)
    {
        // An empty URL, or a call made before createView has created webView, is ignored and not
        // kept for later.
        if (!CommonUtil.isEmpty(url) &&
                (null != webView))
        {
            webView.loadUrl(url);
        }
    }

    public void initView()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_invest_collective_explain, null, false);
        webView = (BridgeWebView)rootView.findViewById(R.id.wv_invest_collective_explain);
    }

    @Override
    public boolean needsLoad()
    {
        return false;
    }

    @Override
    public void load()
    {

    }

    @Override
    public View createView()
    {
        if (null == rootView)
        {
            initView();
        }

        // initView runs once; later calls return the same view.
        return rootView;
    }
}
