/*
 * Shows a pull-to-refresh list of fixed-income products, filtered through a four-button drop menu,
 * with a warning notice on the empty view. onCreateView builds the views, the backing item list,
 * the list presenter and the menu, and initComponents puts the adapter over that same list.
 * Resume, pull-down and menu changes all reload through loader.loadList with the current dropMenu.
 * Results come back to onItemsLoaded, which replaces or appends items and decides whether pull-up
 * paging stays on. Resume and pull-down also refetch notices, and only the first notice is shown.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eventstat.tracker.AnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.investment.InvestmentFilterOptions;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.pagestat.tracker.PageTracker;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 固定收益产品列表
 */
public class InvStableCgfaeFrag extends AppBaseFrag implements InvestIncomeListView {
    
    /**
     * Its mode switches between BOTH and PULL_FROM_START depending on whether the last batch
     * looked like a full page.
     */
    private PullToRefreshListView listView;
    private InvestIncomeAdapter adapter;
    /**
     * Shared with the adapter: onItemsLoaded changes this list in place and then notifies the
     * adapter, so it must not be replaced once the adapter is built.
     */
    private List<InvestProduct> items;
    
    /**
     * Created in onCreateView; the menu callback, the refresh listener and onResume all call it.
     */
    private InvestIncomeListPresenter loader;
    
    /**
     * Root container, set visible each time a load result arrives.
     */
    private LinearLayout LinearLayout;
    
    
    
    /**
     * 筛选菜单
     */
    private DropMenu dropMenu;
    /**
     * Hidden at the start of each onItemsLoaded and shown again when a batch comes back short or
     * empty.
     */
    private LinearLayout emptyLayout;
    private View emptyView;
    
    /**
     * 初始化筛选菜单
     */
    private void bindMenuButtons(MenuButton annRevenue, MenuButton period, MenuButton amount,
            MenuButton sort) {
        // Each addOption is followed by the button that displays it. A selection change reloads
        // the first page (attach false) with the menu's current choices.
        dropMenu = DropMenu.Builder.from(getActivity())
                .addOption(InvestmentFilterOptions.getRateOption()).addOptionButton(annRevenue)
                .addOption(InvestmentFilterOptions.getTermOption()).addOptionButton(period)
                .addOption(InvestmentFilterOptions.getAmountOption()).addOptionButton(amount)
                .addOption(InvestmentFilterOptions.getDefaultSortOption()).addOptionButton(sort)
                .addOptionLoader(InvestmentFilterOptions.createSortLoader(8))
                .setMenuChangedListner(new DropMenu.OnMenuChangedListner() {
                    @Override
                    public void onMenuChanged() {
                        loader.loadList(false, dropMenu);
                    }
                }).build();
    }
    
    
    public static InvStableCgfaeFrag newInstance() {
        return new InvStableCgfaeFrag();
    }

    /**
     * Only the first notice is used. A null or empty list, a null first item or empty content
     * leaves both the empty-view text and the adapter message unchanged.
     */
    public void showWarning(List<NoticeItem> notices) {
        if (notices != null && !notices.isEmpty()) {
            NoticeItem notice = notices.get(0);
            
            if (notice != null && !CommonUtil.isEmpty(notice.content)) {
                TextView v = (TextView) emptyView.findViewById(R.id.tv_warning);
                v.setText(notice.content);
                adapter.setWarningMessage(notice.content);
            }
        }
    }

    @Override
    public void onItemsLoaded(List<InvestProduct> products, boolean attach) {
        listView.onRefreshComplete();
        LinearLayout.setVisibility(View.VISIBLE);
        listView.setMode(Mode.BOTH);
        // attach false means a first-page load, so old rows are dropped; attach true appends the
        // next page.
        if (!attach) {
            items.clear();
        }
        adapter.setHasMore(false);
        emptyLayout.setVisibility(android.view.View.GONE);
        // A batch whose size is not a multiple of 10 takes this branch. A batch of 20 gives 20 %
        // 10 = 0 and keeps pull-up enabled. A batch of 13 gives 3, so the list allows pull-down
        // only, the adapter flag is set and the empty layout is shown. A null or empty batch takes
        // the same branch.
        if (products == null || products.size() == 0 || products.size() % 10 > 0) {
            adapter.setHasMore(true);
            listView.setMode(Mode.PULL_FROM_START);
            emptyLayout.setVisibility(android.view.View.VISIBLE);
        }
        
        if (products != null) {
            items.addAll(products);
        }
        
        adapter.notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see com.lornera.jubao.ui.investment.stable.list.InvestIncomeListView#onLoadingChanged(boolean)
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        listView.onRefreshComplete();
    }
    
    /**
     * Each call builds a new hint presenter and routes its notices to showWarning.
     */
    public void requestData() {
        ProductHintPresenter presenter = new ProductHintPresenter(this);
        presenter.loadHints(47);
        presenter.setCallback(new ProductHintPresenter.HintCallback() {
            
            @Override
            public void onHintsLoaded(List<NoticeItem> notices) {
                showWarning(notices);
            }
        });
    }
    
    /* (non-Javadoc)
     * @see com.lornera.jubao.view.fragment.AppBaseFrag#initComponents()
     */
    @Override
    public void initComponents() {
        AnalyticsTracker.onEvent(EkApp.getAppContext(),"invest_list");
        PageTracker.track(getActivity(), "理财", "固定收益", "页面", 1);
        // Uses the items list and listView created in onCreateView, so it must run after
        // onCreateView.
        adapter = new InvestIncomeAdapter(getContext(), R.layout.item_invest_stable_index_item_cgfae, items);
        adapter.setCheckVisible(true);
        listView.setAdapter(adapter);
    }

    /* (non-Javadoc)
     * @see com.lornera.jubao.view.fragment.AppBaseFrag#bindListeners()
     */
    @Override
    public void bindListeners() {
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loader.loadList(false, dropMenu);
                requestData();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // attach true makes the result append to the current rows instead of replacing
                // them.
                loader.loadList(true, dropMenu);
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvestProduct product = (InvestProduct) parent.getAdapter().getItem(position);
                // A null status falls through to the detail screen; only status 5 blocks it with a
                // sold-out toast.
                if(product.status!=null && product.status==5){
                    showToast("已售罄");
                }else{
                    EkIntent intent = new EkIntent(getContext(), InvIncomeProductDetailActivity.class);
                    // The detail screen gets the product id and a fixed 8, the same value passed
                    // to createSortLoader.
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", product.id);
                    intent.putExtra("INTENT_KEY_PARAM_COMMENSECOND", 8);
                    startActivityForUser(intent, true);
                }
                
            }
        });
        
    }

    @Override
    public void onResume() {
        // Reloads the first page with the current filters and refetches notices every time the
        // fragment resumes.
        loader.loadList(false, dropMenu);
        requestData();
        super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfrag_invest_income_cgfae, container, false);
        LinearLayout = (LinearLayout) view.findViewById(R.id.ll_invest_income_root);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview_invest_income_list);
        listView.setMode(Mode.BOTH);
        setEmptyListView(listView, inflater, container, savedInstanceState);
        emptyView = view.findViewById(R.id.view_invest_income_list_empty);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_invest_income_list_empty);
        
        items = new ArrayList<InvestProduct>();
        loader  = new InvestIncomeListPresenter(this);
        
        MenuButton btn1 = (MenuButton) view.findViewById(R.id.menuBtn_filter_amt);
        MenuButton btn2 = (MenuButton) view.findViewById(R.id.menuBtn_filter_annrev);
        MenuButton btn3 = (MenuButton) view.findViewById(R.id.menuBtn_filter_period);
        MenuButton btn4 = (MenuButton) view.findViewById(R.id.menuBtn_sort);
        
        // bindMenuButtons expects rate, term, amount and sort in that order, so the buttons found
        // above are passed in that order rather than in lookup order.
        bindMenuButtons(btn2, btn3, btn1, btn4);
        
        return view;
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(InvStableCgfaeFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
