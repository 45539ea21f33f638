/*
 * Hosts the collective investment list: pull down reloads page 1 and the notice banner, pull up
 * asks the presenter for the next page. The list object comes from the presenter and is shared
 * with the adapter. Each onListLoaded callback therefore only toggles the empty view, adjusts the
 * pull modes and calls notifyDataSetChanged. afterInitViews creates the presenter, adapter and
 * loading dialog, and initListeners calls the presenter, so afterInitViews must already have run.
 * Tapping a card's invest button opens the detail screen for purchasable products.
 */
package com.lornera.jubao.ui.investment.p2p.collective;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.collective.InvProductCollectiveBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.ui.investment.p2p.collective.detail.DetailViewActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.List;

public class CollectiveViewActivity extends TitleBarActivity implements CollectiveView {


    private PullToRefreshScrollView pullRefreshView;
    private RecyclerView recyclerView;
    private LinearLayout noDataView;

    /**
     * The same list as presenter.getProducts(); it is assigned only in afterInitViews.
     */
    private List<InvProductCollectiveBean> products;

    private CollectivePresenter presenter;
    private CollectiveAdapter adapter;
    private AlertDialog loadingDialog;
    /**
     * True until the dialog has been shown once; after that, showLoading defers to the base class.
     */
    private boolean loadingPending = true;

    private CollectiveAdapter.OnItemClickListener itemClickListener = new CollectiveAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // position indexes the shared list, which matches the adapter's rows because both hold
            // the same object.
            InvProductCollectiveBean bean = products.get(position);
            // Treated as not purchasable when togetherFlag equals 2 or nothing is left to invest;
            // noInvestAmount must be non-null here or doubleValue throws.
            if (2 == bean.togetherFlag || 0d == bean.noInvestAmount.doubleValue()) {
                // 产品售磬
                showMessage("当前产品无法购买");
            } else {
                // 直接购买
                EkIntent intent = new EkIntent(CollectiveViewActivity.this, DetailViewActivity.class);
                // The detail screen receives the product id as a string under this key.
                intent.putExtra("INTENT_KEY_PARAM_COMMEN", String.valueOf(bean.id));
                CollectiveViewActivity.this.startActivityNeedUser(intent, true);
            }
        }
    };

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showLoading() {
        // The dialog exists only after afterInitViews has run and is cleared in onDestroy, so
        // the null check routes those cases to super.
        if(loadingDialog != null && loadingPending){
            loadingDialog.show();
            // Only the first loading request shows the dialog; every later one goes to
            // super.showLoading, even while the dialog still exists.
            loadingPending = false;
        }else{
            super.showLoading();
        }
    }

    public void showWarning(List<NoticeItem> noticeItems) {
        if (noticeItems != null && !noticeItems.isEmpty()) {
            // Only the first notice is used; a null or empty list leaves the banner exactly as it
            // was.
            NoticeItem notice = noticeItems.get(0);
            // 公告处理
            TextView tvWarning = (TextView) findViewById(R.id.tv_warning);
            // Hidden first, so a notice with empty content clears a banner left from an earlier
            // load.
            tvWarning.setVisibility(View.GONE);
            if (notice != null && !CommonUtil.isEmpty(notice.content)) {
                tvWarning.setVisibility(View.VISIBLE);
                // The banner renders the content as HTML, while the adapter receives the raw
                // string.
                tvWarning.setText(CommonUtil.parseHtml(notice.content));
                adapter.setWarning(notice.content);
            }
        }
    }

    @Override
    public void onListLoaded(boolean loadsMore) {
        // The empty view follows the shared list, so an empty refresh that kept older items still
        // shows them.
        this.noDataView.setVisibility(View.GONE);
        if (this.products == null || this.products.size() == 0) {
            this.noDataView.setVisibility(View.VISIBLE);
        }
        this.adapter.setCanLoadMore(false);
        this.pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-up stays on only when the size is a positive multiple of 10: 20 items keep BOTH,
        // while 25 (25 % 10 = 5) or 0 items allow only pull down, and the adapter then gets
        // setCanLoadMore(true).
        if (this.products == null || this.products.size() == 0 || this.products.size() % 10 > 0) {
            this.pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.adapter.setCanLoadMore(true);
        }
        // Ends the pull animation no matter which pull started the load.
        this.pullRefreshView.onRefreshComplete();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()){
            // Cancels the first-load dialog if it is showing; super.hideLoading runs in every
            // case.
            loadingDialog.cancel();
        }
        super.hideLoading();
    }

    @Override
    public void initViews() {
        // setContentView must come before the lookups, since findViewById searches the content it
        // sets.
        setContentView(R.layout.activity_invest_collective);
        this.pullRefreshView = (PullToRefreshScrollView) findViewById(R.id.sv_invest_collective_root);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_invest_collective);
        this.noDataView = (LinearLayout) findViewById(R.id.ll_invest_p2p_index_nodata);
        super.initViews();
        super.setTitleText("智能投资");
    }


    @Override
    protected void onDestroy() {
        if(loadingDialog != null){
            // Cancelling keeps the dialog from outliving the activity; nulling it makes later
            // showLoading and hideLoading calls use only the base class.
            loadingDialog.cancel();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void afterInitViews() {
        this.presenter = new CollectivePresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);

        this.products = this.presenter.getProducts();
        // The adapter wraps the presenter's list itself, so no copy has to be kept in step after
        // loads.
        this.adapter = new CollectiveAdapter(this, this.products, true/** 是否有footer */);
        this.adapter.setItemClickListener(this.itemClickListener);
        this.recyclerView.setAdapter(this.adapter);

        // Built here, but shown only by the first showLoading call.
        this.loadingDialog = new AlertDialog.Builder(this, R.style.ganJinProgressDialog)
                .setView(View.inflate(this, R.layout.window_loan_loading, null)).create();

        // The notice banner loads at start, separately from the first product load.
        requestWarning();
    }

    @Override
    public void initListeners() {
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both pulls are allowed until the first onListLoaded narrows the mode.
        this.pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        presenter.loadProducts(false/**
                                                     * 是否加载下一页
                                                     */);
                        // A pull-down also refreshes the notice; a pull-up does not.
                        requestWarning();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        presenter.loadProducts(true);
                    }
                });

        // The initial load of page 1; presenter must already exist from afterInitViews.
        presenter.loadProducts(false/** 是否加载下一页 */);
    }


    public void requestWarning() {
        // Each call builds a fresh hint presenter, whose callback fills the banner through
        // showWarning.
        ProductHintPresenter productHintPresenter = new ProductHintPresenter(this);
        productHintPresenter.loadHints(46);
        productHintPresenter.setCallback(new ProductHintPresenter.HintCallback() {
            @Override
            public void onHintsLoaded(List<NoticeItem> noticeItems) {
                showWarning(noticeItems);
            }
        });
    }


}
