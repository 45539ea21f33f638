/*
 * Lists P2P products with drop-down filters, a "more" filter window, pull-to-refresh paging and
 * notice tips, with loading and data handled by P2PListPresenter. initViews finds the views,
 * creates the presenter and hands the adapter the presenter's own product list, so presenter
 * updates appear after notifyDataSetChanged. Each resume and each filter change requests page 1
 * behind a loading indicator, and the presenter's handler hides it through hideLoading when a
 * result arrives. Tips come two ways: the presenter's notice goes to tipView, and
 * ProductHintPresenter's hint becomes the adapter's warning.
 */
package com.lornera.jubao.ui.investment.p2p.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.ui.investment.InvestmentFilterOptions;
import com.lornera.jubao.ui.investment.p2p.filter.FilterChangeListener;
import com.lornera.jubao.ui.investment.p2p.filter.FilterData;
import com.lornera.jubao.ui.investment.p2p.filter.P2PFilterWindow;
import com.lornera.jubao.ui.investment.p2p.index.ProductListAdapter;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import java.util.List;

@SuppressWarnings("All")
public class P2PListActivity extends TitleBarActivity implements P2PListView {
    /**
     * Shown directly on the first resume; cancelled by hideLoading and in onDestroy, where it is
     * also set to null.
     */
    public AlertDialog loadingDialog;
    private PullToRefreshRecyclerView pullRefreshView;
    private ProductListAdapter adapter;
    private DropMenu dropMenu;
    private P2PFilterWindow filterController;

    private P2PListPresenter presenter;

    private LinearLayout filterLayout;
    private MenuButton periodButton;
    private MenuButton annualRevenueButton;
    private MenuButton sortButton;
    private MenuButton moreButton;

    private TextView tipView;
    /**
     * Lets the first resume use loadingDialog, while later resumes use the base class
     * showLoading().
     */
    private boolean firstResume = true;

    private ProductListAdapter.OnItemClickListener itemClickListener = new ProductListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes the presenter's list, which is the same object the adapter draws,
            // so the row and the product match.
            InvestProduct product = presenter.getProducts().get(position);
            // Status 5 is treated as sold out, so the tap only shows a toast and opens nothing.
            if (product.status != null && 5 == product.status.intValue()) {
                showToast("已售罄");
                return;
            }
            EkIntent intent = new EkIntent(getContext(), InvIncomeProductDetailActivity.class);
            intent.putFromActivity(InvIncomeProductDetailActivity.class.getName());
            intent.putExtra("INTENT_KEY_PARAM_COMMEN", product.id);
            intent.putExtra("INTENT_KEY_PARAM_COMMENSECOND", 2);
            startActivityNeedUser(intent, true);
        }
    };

    private void initFilterMenu() {
        DropMenu.Builder builder = DropMenu.Builder.from(this);
        this.dropMenu = builder.addOption(InvestmentFilterOptions.getExpectedRateOption())
                .addOptionButton(annualRevenueButton)
                .addOption(InvestmentFilterOptions.getTermOption())
                .addOptionButton(periodButton)
                .addOption(InvestmentFilterOptions.getDefaultSortOption())
                .addOptionButton(sortButton)
                .addOptionLoader(InvestmentFilterOptions.createSortLoader(2))
                .setMenuChangedListner(new DropMenu.OnMenuChangedListner() {
                    @Override
                    public void onMenuChanged() {
                        DropMenuOption resOption = dropMenu.getOptionByCode("rate");
                        DropMenuOption perOption = dropMenu.getOptionByCode("term");

                        // Cell ids that don't parse as integers become 0; sort, unlike rate and
                        // term, may be missing and then stays null.
                        int res = CommonUtil.parseIntOrDefault(resOption.getFocusCell().getCellId(), 0);
                        int per = CommonUtil.parseIntOrDefault(perOption.getFocusCell().getCellId(), 0);

                        String sort = null;
                        DropMenuOption sortOption = dropMenu.getOptionByCode("sort");
                        if (sortOption != null && sortOption.getFocusCell() != null) {
                            sort = sortOption.getFocusCell().getCellId();
                        }
                        // The filter is stored before the refresh because the presenter's loader
                        // reads filterState when it builds the request.
                        presenter.applyFilter(res, per, sort);
                        showLoading();
                        presenter.refreshProducts();
                    }
                }).build();

        filterController = new P2PFilterWindow(this, moreButton, presenter.getFilterOptions());
        filterController.bindMenuButton(filterLayout);
        filterController.setFilterListener(new FilterChangeListener() {
            @Override
            public void onFilterChanged(List<FilterData.FilterType> types) {
                // The chosen types are saved before refreshing, for the same reason as in
                // onMenuChanged.
                presenter.updateFilterOptions(types);
                showLoading();
                presenter.refreshProducts();
            }
        });
    }

    @Override
    public void showTip(NoticeItem item) {
        if (item != null && item.content != null) {
            String html = item.content;
            // Html.fromHtml drops the markup so that only trimmed plain text shows; a null item or
            // null content hides the view.
            tipView.setText(Html.fromHtml(html).toString().trim());
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProducts(List<InvestProduct> products) {

        // The flag starts false and becomes true only for an empty list or for a size that isn't a
        // multiple of 10. For example, 23 items give 23 % 10 = 3, so true, while 20 items stay
        // false. After a load-more the presenter passes only the new page, so this check sees that
        // page's size.
        adapter.setCanLoadMore(false);
        //无数据时不支持加载
        if (products == null || products.size() == 0) {
            adapter.setCanLoadMore(Boolean.TRUE);
            //是否加载更多(字数是否已经满足加载条数)
        } else if (products.size() % 10 > 0) {
            adapter.setCanLoadMore(Boolean.TRUE);
        }
        adapter.notifyDataSetChanged();
    }

    public void updateTip(List<NoticeItem> data) {
        if (data != null && !data.isEmpty()) {
            NoticeItem item = data.get(0);
            // Only the first notice is used, and a missing or empty one leaves the adapter's
            // previous warning in place.
            if (item != null && !CommonUtil.isEmpty(item.content)) {
                adapter.setWarning(item.content);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // The dialog is cancelled first, so both the first-resume dialog and the base class
        // indicator end on every result.
        super.hideLoading();
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_invest_p2p_list);
        super.setTitleText("自选投资");
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.rv_invest_p2p_list);
        filterLayout = (LinearLayout) findViewById(R.id.llayout_invest_p2p_filter);
        periodButton = (MenuButton) findViewById(R.id.menuBtn_filter_period);
        annualRevenueButton = (MenuButton) findViewById(R.id.menuBtn_filter_annrev);
        sortButton = (MenuButton) findViewById(R.id.menuBtn_filter_sort);
        moreButton = (MenuButton) findViewById(R.id.menuBtn_filter_more);
        tipView = (TextView) findViewById(R.id.tv_invest_p2p_tip);
        // Created before the adapter, which needs presenter.getProducts(), and before
        // initFilterMenu, which reads the presenter's filter options.
        presenter = new P2PListPresenter(this);
        pullRefreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        pullRefreshView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Rect.offset moves the rect, adding 5dp to both the top and bottom insets of
                // every item.
                outRect.offset(0, CommonUtil.dpToPx(5.0F));
            }
        });
        adapter = new ProductListAdapter(this, presenter.getProducts(), true);
        pullRefreshView.getRefreshableView().setAdapter(adapter);
        initFilterMenu();
        // Built last, but it must exist before onResume, which shows it on the first resume.
        loadingDialog = new AlertDialog.Builder(this, R.style.ganJinProgressDialog).setView(View.inflate(this, R.layout.window_loan_loading, null)).create();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            // Set to null so that the null check in hideLoading skips it if a late result arrives.
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            loadingDialog.show();
            firstResume = false;
        } else {
            showLoading();
        }
        // Both tip loads run on each resume: presenter.loadTips feeds showTip, and the local
        // loadTips feeds updateTip.
        presenter.refreshProducts();
        presenter.loadTips();
        loadTips();
    }

    @Override
    public void initListeners() {
        presenter.loadFilters();
        adapter.setListener(itemClickListener);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.refreshProducts();
                // Pull-down reloads page 1 and the hint tip, but not the presenter's notice tip.
                loadTips();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Requests the page after the last one loaded; finishRefresh ends the pull state
                // when the result returns.
                presenter.loadMoreProducts();
            }
        });
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finishRefresh() {
        pullRefreshView.onRefreshComplete();
    }

    public void loadTips() {
        // A new ProductHintPresenter is made on each call, and its hint list goes to updateTip.
        ProductHintPresenter tipPresenter = new ProductHintPresenter(this);
        tipPresenter.loadHints(42);
        tipPresenter.setCallback(new ProductHintPresenter.HintCallback() {
            @Override
            public void onHintsLoaded(List<NoticeItem> noticeItemList) {
                updateTip(noticeItemList);
            }
        });
    }
}
