/*
 * Withdraw-coupon tab page that shows the presenter's coupons in a pull-to-refresh grid.
 * inflateView must run before load or createView: it builds the root view, adds the header link or
 * note, and hands the presenter's own item list to the adapter. When the presenter refills that
 * list and calls refreshView, the grid just redraws. refreshView ends the loading and pull states
 * and shows an empty view when the list is empty.
 */
package com.lornera.jubao.ui.market.coupon.withdraw;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lornera.jubao.R;
import com.lornera.jubao.insurance.request.InsuranceQuery;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexInvalidActivity;

import java.util.List;

public class WithdrawPage extends CouponPage implements WithdrawView {
    private Context context;
    private View rootView;
    /**
     * Same instance as the presenter's list, assigned in initAdapter. It is never replaced, only
     * refilled.
     */
    List<InsuranceQuery> items;
    private PullToRefreshGridView adapterView;
    private WithdrawCardAdapter adapter;
    private WithdrawPresenter presenter = new WithdrawPresenter(this);

    public WithdrawPage(Context context, int type) {
        super(context, type);
        this.context = context;
    }

    private void addLinkView(){
        // The grid's parent is used as the header container, so the layout must keep the grid
        // inside a LinearLayout.
        LinearLayout headerCon = (LinearLayout) adapterView.getParent();
        // Page type 1 gets a clickable underlined link to the invalid-coupon screen. Any other
        // type gets plain text.
        if (super.getPageType() == 1) {
            View linkText1 = super.createUnderlinedText(context.getResources().getString(R.string.link_market_coupon_info1));
            linkText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IndexInvalidActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN","withdrawCard");
                    context.startActivity(intent);
                }
            });
            headerCon.addView(linkText1);
        } else {
            String text2 = context.getResources().getString(R.string.link_market_coupon_info2);
            TextView linkText2 = (TextView) super.createTextView(text2);
            headerCon.addView(linkText2);
        }
    }

    private View createEmptyView() {
        LinearLayout emptyView = ((LinearLayout) rootView.findViewById(R.id.view_market_card_list_empty));
        ImageView mEmptyViewIv = (ImageView) emptyView.findViewById(R.id.list_emptyview_iv_img);
        mEmptyViewIv.setImageResource(R.drawable.icon_market_privilege_empty);
        TextView mEmptyViewTv = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_content);
        mEmptyViewTv.setVisibility(View.VISIBLE);
        mEmptyViewTv.setText("暂无提现券");
        TextView mEmptyDescViewTv1 = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_desc1);
        mEmptyDescViewTv1.setVisibility(View.VISIBLE);
        mEmptyDescViewTv1.setText("快去积分商城，兑换提现券");
        emptyView.setVisibility(View.VISIBLE);
        return emptyView;
    }

    @Override
    public void refreshView() {
        hideLoading();
        adapterView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        // The empty view is set only when there are no items. The loading and refresh states end
        // before this check either way.
        if (items == null || items.size() == 0) {
            adapterView.setEmptyView(createEmptyView());
        }
    }

    @Override
    public int getCouponType() {
        return super.getPageType();
    }

    public void inflateView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_market_coupon_withdraw, null, false);
        adapterView = (PullToRefreshGridView) rootView.findViewById(R.id.gv_market_coupon_withdraw);
        // addLinkView and initAdapter both use adapterView, so it has to be found first.
        addLinkView();
        initAdapter();
    }

    @Override
    public boolean needsLoad() {
        // The page loads only until the presenter has had one successful result with data.
        return !presenter.isLoaded();
    }

    @Override
    public void load() {
        showLoading();
        presenter.loadCoupons();
    }

    @Override
    public View createView() {
        return rootView;
    }

    public void initAdapter() {
        items = presenter.getItems();
        adapter = new WithdrawCardAdapter(context, R.layout.item_market_coupon_withdrawcard, items);
        adapterView.setAdapter(adapter);
        adapterView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down reloads without showLoading. refreshView ends the pull state once the
                // presenter reports back.
                presenter.loadCoupons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });
    }
}
