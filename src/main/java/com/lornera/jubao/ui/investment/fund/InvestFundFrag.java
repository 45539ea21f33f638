/*
 * Hosts a full-screen bridge web view that shows a fund page whose URL comes from
 * InvestFundPresenter, loading only when the view has been built, the fragment is visible to the
 * user and the host activity reports a logged-in user. createWebLayout and setUserVisibleHint both
 * call loadWhenVisible, so loading starts on whichever of the two comes last, and again on each
 * later visible hint. The presenter answers through loadUrl. The web view's touch override keeps
 * drags inside the page, except a downward drag while already scrolled to the top, which is left
 * to the parent.
 */
package com.lornera.jubao.ui.investment.fund;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.view.fragment.AppBaseFrag;

/**
 * @brief 理财-基金Fragment
 */
public class InvestFundFrag extends AppBaseFrag implements InvestFundView {

    /**
     * Set once the web view exists and cleared in onDestroy; loadWhenVisible checks it so no load
     * is requested before webView is assigned.
     */
    private boolean viewCreated = false;
    private FundApi repository;
    private InvestFundPresenter presenter;

    private BridgeWebView webView;

    public InvestFundFrag() {
        repository = ServiceFactory.getTaskService();
        presenter = new InvestFundPresenter(this);
    }

    /**
     * Both conditions must hold at the same call; a visible hint that arrives before the view is
     * built is caught up when createWebLayout calls this.
     */
    private void loadWhenVisible() {
        if (viewCreated && getUserVisibleHint()) {
            loadData();
        }
    }

    public View createWebLayout(LayoutInflater inflater, ViewGroup container) {
        FrameLayout wrapper = (FrameLayout) inflater.inflate(R.layout.frag_app_webview, container, false);

        // The subclass remembers the previous Y position between touch events to tell downward
        // drags from upward ones.
        webView = new BridgeWebView(getActivity()) {
            private float lastY = 0;

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Base handling runs first for every event so the page still scrolls; its result
                // is returned unless a move is claimed below.
                boolean oldResult = super.onTouchEvent(ev);
                float curY = ev.getY();

                boolean isOnTop = this.getScrollY() == 0;
                // Example: scrollY 0 and Y going from 100 to 140 is a downward pull at the top, so
                // none of the branch runs and the parent may intercept.
                boolean isSlipDown = curY > lastY;

                // 已在顶部且向下滑动时不处理，交由父容器
                if (!(isOnTop && isSlipDown)) {
                    // lastY only advances outside that case, so while it holds each move is
                    // compared with the last point the web view kept.
                    lastY = curY;
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            requestDisallowInterceptTouchEvent(true); // 请求父互斥容器不处理自己的touch事件
                            // Consumes the move whatever the base result was.
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            requestDisallowInterceptTouchEvent(false); // 请求父容器处理touch事件
                    }
                }
                return oldResult;
            }

        };

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        wrapper.addView(webView);

        // Set before loadWhenVisible so a fragment that is already visible starts loading at once.
        viewCreated = true;
        loadWhenVisible();
        return wrapper;
    }

    @Override
    public void loadUrl(UrlBean bean) {
        Log.e("chlDebug",bean.url);
        webView.loadUrl(bean.url);
    }

    protected void loadData() {
        // The host must be an EkBaseActivity; with no logged-in user nothing is requested and no
        // URL is loaded.
        if (((EkBaseActivity) getActivity()).isUserLoggedIn()) {
            // 只有登录后才能访问投资基金
            presenter.requestFundUrl();
        }
    }

    @Override
    public void initComponents() {
        // Records the fund list page with both analytics trackers each time initComponents runs.
        com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(),"fund_list");
        com.evtelin.EventTracker.trackEvent(EkApp.getAppContext(),"理财","基金理财","页面",1);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createWebLayout(inflater, container);
    }

    @Override
    public void onDestroy() {
        // Guards against destruction before the view was built; clearing viewCreated afterwards
        // stops later visible hints from loading.
        if (webView != null) {
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView = null;
        }
        viewCreated = false;
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call comes first so getUserVisibleHint inside loadWhenVisible reads the new
        // value.
        super.setUserVisibleHint(isVisibleToUser);
        loadWhenVisible();
    }
}
