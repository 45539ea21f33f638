/*
 * Shows the user's historical net-loan investments: a header with total historical interest and
 * amount, and a paged order list that loads more on pull-up. initViews builds the views, the
 * StableOrderListAdapter over the shared orders list, and the presenter. initListeners wires the
 * back button, pull-up and item clicks, then starts the first load. The presenter calls back
 * showProfile, showOrders or appendOrders, onRefreshComplete and disableRefresh, which update the
 * header, the list and the pull-to-refresh state.
 */
package com.lornera.jubao.ui.investment.p2p.order.history;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.BasePagerAdapter;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.InvMyInvestAssetsBean;
import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.ui.investment.stable.order.index.StableOrderListAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class P2pHistoryActivity extends TitleBarActivity implements P2pHistoryView {

    private P2pHistoryPresenter presenter;
    private PullToRefreshRecyclerView refreshView;

    private ImageView backButton;
    private TextView listTitleText;

    // 我的投资头部
    private TextView interestText;
    private TextView amountText;

    private StableOrderListAdapter adapter;
    /**
     * Shared with the adapter, so showOrders and appendOrders change it in place and then notify
     * the adapter.
     */
    private List<InvMyInvestOrderBean> orders = new ArrayList<>();

    /**
     * Wraps an already formatted amount so its decimal part is drawn at 60% size: for "12.50" the
     * dot is at index 2, so the span covers ".50". A value without a dot, or one starting with a
     * dot, is left unscaled, and an empty value gives an empty string.
     */
    private Spanned formatAmount(String amount) {

        SpannableString str;

        if (CommonUtil.isEmpty(amount)) {
            str = new SpannableString("");
        } else {
            str = new SpannableString(amount);
            int idx = amount.indexOf(".");
            if (idx > 0)
                str.setSpan(new RelativeSizeSpan(0.6f), idx, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return str;
    }

    @Override
    public void showProfile(InvMyInvestProfileBean profile) {
        // The header shows p2pInterestHistory and p2pAmtHistory, which Double.valueOf must be able
        // to parse; currentAmt is only defaulted to 0.00 when it is empty.
        InvMyInvestAssetsBean assets = profile.assets;
        if (CommonUtil.isEmpty(assets.currentAmt))
            assets.currentAmt = "0.00";

        Spanned interestStr = formatAmount(CommonUtil.formatAmount(Double.valueOf(assets.p2pInterestHistory)));
        Spanned amountStr = formatAmount(CommonUtil.formatAmount(Double.valueOf(assets.p2pAmtHistory)));

        interestText.setText(interestStr);
        amountText.setText(amountStr);
    }

    @Override
    public void appendOrders(List<InvMyInvestOrderBean> orders) {
        adapter.setNoMore(false);
        // The no-more footer is set when the page is empty or its size is not a multiple of ten: 7
        // orders gives 7 % 10 = 7 and marks the end, while 10 gives 0 and leaves more to load.
        if (orders == null || orders.size() == 0 || orders.size() % 10 > 0)
            adapter.setNoMore(true);
        this.orders.addAll(orders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOrders(List<InvMyInvestOrderBean> orders) {
        adapter.setNoMore(false);
        if (orders == null || orders.size() == 0 || orders.size() % 10 > 0)
            adapter.setNoMore(true);
        // Unlike appendOrders, showOrders replaces the current rows with the first page.
        this.orders.clear();
        this.orders.addAll(orders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        refreshView.onRefreshComplete();
    }

    @Override
    public void disableRefresh() {
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_invest_p2p_history_list);

        // 隐藏顶部系统标题栏
        getSupportActionBar().hide();

        backButton = (ImageView) findViewById(R.id.img_invest_stable_index_list_back);
        listTitleText = (TextView) findViewById(R.id.tv_invest_stable_index_list_title);

        // 我的投资
        interestText = (TextView) findViewById(R.id.tv_myinvest_totalinterest);
        amountText = (TextView) findViewById(R.id.tv_myinvest_totalamt);

        // 我的投资列表
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_invest_history_list);
        // Only pull-up triggers a load; the pull-down callback is empty.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        refreshView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap above every item.
                outRect.top = CommonUtil.dpToPx(1.0F);
            }
        });

        // Business type 2 is the same value passed to the presenter's page loads.
        adapter = new StableOrderListAdapter(getContext(), orders, 2);
        refreshView.getRefreshableView().setAdapter(adapter);

        presenter = new P2pHistoryPresenter(this);

        listTitleText.setText("网贷");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 刷新事件
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadNextPage(2);
            }
        });

        adapter.setOnItemClickListener(new BasePagerAdapter.PageListener() {
            @Override
            public void onPageSelected(int page) {
            }

            @Override
            public void onPageDataChanged(Object data) {
                // The adapter's data-changed callback carries the tapped order, which is passed to
                // openOrderDetail.
                openOrderDetail((InvMyInvestOrderBean) data);
            }
        });


        // Uses the presenter built in initViews, so initViews must run before this method.
        presenter.loadFirstPage(2);
    }
}
