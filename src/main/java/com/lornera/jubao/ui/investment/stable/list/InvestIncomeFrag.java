/*
 * Shows a pull-to-refresh list of investment products for one product type, with drop-down filters
 * for rate, term and amount plus a sort menu. Loads run through AsyncTaskRunner, and their results
 * return to the ActivityHandler built in initComponents: codes 1 and 2 replace or extend the list
 * through appendItems, and code 5 carries tip notices. The page field is the next page to request;
 * every refresh resets it to 1 and every appended result advances it. initComponents and
 * bindListeners use the list view found in onCreateView, and loadData needs the dropMenu built
 * there.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtelin.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.investment.InvestmentFilterOptions;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.pagetrack.sdk.PageTracker;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

public class InvestIncomeFrag extends AppBaseFrag implements BaseView {

    private PullToRefreshListView listView;
    private DropMenu dropMenu;
    private LinearLayout filterLayout;
    private TextView tipView;

    private InvestIncomeAdapter adapter;
    private ActivityHandler handler;

    /**
     * Defaults to 1 and is replaced by the "productType" argument in onCreateView. It selects the
     * products fetched, the sort loader, the tips and the hint position.
     */
    private int productType = 1;
    private InvestApi productService = ServiceFactory.getProductService();
    private MainApi tipService = ServiceFactory.getMainService();

    /**
     * Next page number to request; appendItems increments it after every successful product
     * result.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter, so appendItems changes it in place and then notifies
     * the adapter.
     */
    private List<InvestProduct> items = new ArrayList<InvestProduct>();

    public static InvestIncomeFrag newInstance(Integer productType) {
        InvestIncomeFrag subFrag = new InvestIncomeFrag();

        // A null type falls back to 1, the same default the field uses.
        if (productType == null) {
            productType = 1;
        }

        Bundle arguments = new Bundle();
        arguments.putInt("productType", productType);
        subFrag.setArguments(arguments);

        return subFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.subfrag_invest_sortable, container, false);

        tipView = (TextView) view.findViewById(R.id.tv_invest_income_tip);

        listView = (PullToRefreshListView) view
                .findViewById(R.id.listview_invest_income_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        setEmptyListView(listView, inflater, container, savedInstanceState);

        filterLayout = (LinearLayout) view
                .findViewById(R.id.llayout_invest_income_filter);

        MenuButton menuBtnFilterAmt = (MenuButton) view
                .findViewById(R.id.menuBtn_filter_amt);
        MenuButton menuBtnFilterAnnRev = (MenuButton) view
                .findViewById(R.id.menuBtn_filter_annrev);
        MenuButton menuBtnFilterPeriod = (MenuButton) view
                .findViewById(R.id.menuBtn_filter_period);
        MenuButton menuBtnSort = (MenuButton) view.findViewById(R.id.menuBtn_sort);

        // Arguments are read before setupDropMenu because the sort loader is created from
        // productType.
        if (this.getArguments() != null) {
            productType = this.getArguments().getInt("productType");
        }

        // Product type 3 hides the whole filter row.
        if (productType == 3) {
            filterLayout.setVisibility(View.GONE);
        }

        setupDropMenu(menuBtnFilterAnnRev, menuBtnFilterPeriod, menuBtnFilterAmt, menuBtnSort);

        return view;
    }

    /**
     * Shows only the first notice, as plain text: Html.fromHtml strips its markup and the result
     * is trimmed. A failed load shows the error as a toast, and a null or empty list leaves the
     * tip view as it was.
     */
    private void onTipMessage(Message msg) {
        LoadResult<List<NoticeItem>> result = (LoadResult<List<NoticeItem>>) msg.obj;

        if (!result.success) {
            showToast(result.errorMessage);
        }
        else {
            List<NoticeItem> tips = result.data;
            if (tips != null && !tips.isEmpty()) {
                NoticeItem curTip = tips.get(0);
                if (curTip != null && curTip.content != null) {
                    String tipContent = Html.fromHtml(curTip.content).toString();
                    tipContent = tipContent.trim();

                    tipView.setText(tipContent);
                    tipView.setVisibility(View.VISIBLE);
                }
                else {
                    tipView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Options and buttons are added in pairs, each button following the option it opens. Any menu
     * change shows the loader and reloads from page 1 with the new filters.
     */
    private void setupDropMenu(MenuButton annualRevenueBtn,
                               MenuButton periodBtn,
                               MenuButton amtBtn,
                               MenuButton sortBtn) {
        dropMenu = DropMenu.Builder.from(this.getActivity())
                .addOption(InvestmentFilterOptions.getExpectedRateOption())
                .addOptionButton(annualRevenueBtn)
                .addOption(InvestmentFilterOptions.getTermOption())
                .addOptionButton(periodBtn)
                .addOption(InvestmentFilterOptions.getAmountOption())
                .addOptionButton(amtBtn)
                .addOption(InvestmentFilterOptions.getDefaultSortOption())
                .addOptionButton(sortBtn)
                .addOptionLoader(InvestmentFilterOptions.createSortLoader(this.productType))
                .setMenuChangedListner(new DropMenu.OnMenuChangedListner() {
                    @Override
                    public void onMenuChanged() {
                        showLoading();
                        page = 1;
                        loadData(true);
                    }
                })
                .build();
    }

    /**
     * Clears the list first on refresh, then adds the new page. setHasMore(true) is chosen when
     * the result is null, empty or not a multiple of 10. For example, 7 items gives 7 % 10 = 7 and
     * marks the end, while 10 or 20 items leave it false.
     */
    private void appendItems(List<InvestProduct> newItems, boolean isRefresh) {
        if (isRefresh) {
            items.clear();
        }

        adapter.setHasMore(false);

        if (newItems == null || newItems.size() == 0 || newItems.size() % 10 > 0) {  // 10 per page
            adapter.setHasMore(true);  // 底部显示 已经全部加载完毕
        }

        if (newItems != null) {
            items.addAll(newItems);
        }

        adapter.notifyDataSetChanged();

        // Advances even for an empty or null page, so after a refresh page is 2 and the next
        // pull-up requests page 2.
        page++;
    }

    /**
     * Reads the four drop-down options on each call, so every request uses the current filter
     * cells; only the sort option may be absent, which gives a null order column. The runner is
     * built with the value of page at call time, and the code 1 or 2 passed to execute matches the
     * handler's replace and append cases.
     */
    private void loadData(final boolean isRefresh) {
        final DropMenuOption amtOption = dropMenu.getOptionByCode("amt");
        final DropMenuOption termOption = dropMenu.getOptionByCode("term");
        final DropMenuOption rateOption = dropMenu.getOptionByCode("rate");
        final DropMenuOption sortOption = dropMenu.getOptionByCode("sort");

        DataLoader<List<InvestProduct>, Integer> loader = new DataLoader<List<InvestProduct>, Integer>() {
            @Override
            public LoadResult<List<InvestProduct>> load(Integer pageId) {
                // With no app helper the customer id is an empty string; otherwise it is the
                // helper's productCode as text.
                String customerId = getAppHelper() == null ? "" : String.valueOf(getAppHelper().productCode);

                String orderCol = null;

                if (sortOption != null && sortOption.getFocusCell() != null) {
                    orderCol = sortOption.getFocusCell().getCellId();
                }

                return productService.fetchInvestRecordsFiltered(customerId,
                                                                 productType, pageId.intValue(),
                                                                 amtOption.getFocusCell().getCellId(),
                                                                 termOption.getFocusCell().getCellId(),
                                                                 rateOption.getFocusCell().getCellId(),
                                                                 null,
                                                                 orderCol);
            }
        };

        AsyncTaskRunner runner = new AsyncTaskRunner<>(handler, Integer.valueOf(page));

        if (isRefresh) {
            runner.execute(loader, 1);
        }
        else {
            runner.execute(loader, 2);
        }
    }

    /**
     * Called from bindListeners. If a page has already been appended it does nothing. If items
     * remain from an earlier view, it re-appends a copy, which notifies the adapter and moves page
     * to 2; passing items itself would clear the list before addAll. Otherwise it only shows the
     * loader.
     */
    private void restoreOrLoad() {
        if (page > 1) {
            return;
        }

        if (items.size() > 0) {
            appendItems(new ArrayList<>(items), true);
        }
        else {
            showLoading();
        }
    }

    //产品页面提示
    public void onTipsLoaded(List<NoticeItem> noticeItems) {
        // Only the first notice is used, and only when its content is non-empty; that content
        // becomes the adapter's warning message.
        if (noticeItems != null && !noticeItems.isEmpty()) {
            NoticeItem curTip = noticeItems.get(0);

            if (curTip != null && !CommonUtil.isEmpty(curTip.content)) {
                adapter.setWarningMessage(curTip.content);
            }
        }
    }

    public void loadTips() {
        final int noticePostion = 36;

        // Tip loads use code 5, so the handler routes them to onTipMessage and not to the product
        // list.
        new AsyncTaskRunner<List<NoticeItem>, String>(handler, "")
                .execute(new DataLoader<List<NoticeItem>, String>() {

                    @Override
                    public LoadResult<List<NoticeItem>> load(String id) {
                        return tipService.fetchTips(null, Integer.valueOf(noticePostion));
                    }
                }, 5);
    }

    public void loadPopup() {
        ProductHintPresenter productHintPresenter = new ProductHintPresenter(this);

        // The notice position is 41, or 45 for product type 6; the hint callback forwards loaded
        // notices to onTipsLoaded.
        int noticePostion = 41;
        if(productType == 6){
            noticePostion = 45;
        }
        productHintPresenter.loadHints(noticePostion);

        productHintPresenter.setCallback(new ProductHintPresenter.HintCallback() {
            @Override
            public void onHintsLoaded(List<NoticeItem> items) {
                onTipsLoaded(items);
            }
        });
    }

    @Override
    public void initComponents() {
        PageTracker.trackPageView(EkApp.getAppContext(), "invest_list");
        EventTracker.trackEvent(getActivity(), "理财", "固定收益", "页面",  1);
        adapter = new InvestIncomeAdapter(this.getContext(),
                                               R.layout.item_invest_income_list,
                                               this.items);
        listView.setAdapter(this.adapter);

        // Every message, whatever its code, ends the pull-to-refresh animation and hides the
        // loader before it is dispatched. Product results with codes other than 1 or 2 are
        // ignored.
        handler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                listView.onRefreshComplete();
                hideLoading();

                // handle loading tip message
                if (msg.what == 5) {
                    onTipMessage(msg);
                }
                else {
                    LoadResult<List<InvestProduct>> result = (LoadResult<List<InvestProduct>>) msg.obj;

                    // A failed product load shows a toast and leaves items and page unchanged.
                    if (!result.success) {
                        showToast(result.errorMessage);
                    }
                    else {
                        switch (msg.what) {
                            case 1:
                                appendItems(result.data, true);
                                break;

                            case 2:
                                appendItems(result.data, false);
                                break;
                        }
                    }
                }
            }
        };
    }

    @Override
    public void bindListeners() {
        restoreOrLoad();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and also reloads the hint notices; pull-up
                // continues from the current page without resetting it.
                page = 1;
                loadData(true);

                //下拉时 重新加载提示
                loadPopup();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                InvestProduct product = (InvestProduct) parent.getAdapter()
                        .getItem(position);

                // Status 5 shows a sold-out toast and opens nothing; a null status counts as
                // available.
                if (product.status != null
                        && 5 == product.status.intValue()) {
                    showToast("已售罄");
                }
                else {
                    // open the product detail page
                    EkIntent intent = new EkIntent(getContext(),
                            InvIncomeProductDetailActivity.class);

                    intent.putFromActivity(
                            InvIncomeProductDetailActivity.class.getName());
                    // The detail page receives the product id as an extra.
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", product.id);

                    startActivityForUser(intent, true);
                }
            }
        });
    }

    /**
     * Each resume shows the loader and reloads page 1 with the current filters. It fetches tips
     * only for product type 1 and reloads hints for every type.
     */
    @Override
    public void onResume() {
        showLoading();
        page = 1;
        loadData(true);

        if (productType == 1) {
            loadTips();
        }

        loadPopup();
        super.onResume();
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View initView(InvestIncomeFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
