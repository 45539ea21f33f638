/*
 * Shows a pull-to-refresh list of fixed-income products with a four-button filter menu and a tip
 * line. onCreateView builds only the views and the menu. initComponents creates the presenter,
 * item list, adapter and tip presenter, and starts a single tip load into tipView. Resume,
 * pull-down and menu changes reload the first page through loader.loadIncomeList with the current
 * dropMenu, while pull-up appends. onItemsLoaded merges each result and decides whether pull-up
 * stays enabled.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.ui.investment.InvestmentFilterOptions;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.presenter.ProductTipPresenter;
import com.lornera.jubao.view.fragment.AppBaseFrag;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 固定收益产品列表
 */
public class InvStableHeXinFrag extends AppBaseFrag implements InvestIncomeView {
    
    private PullToRefreshListView listView;
    private InvestIncomeAdapter adapter;
    private List<InvestProduct> items;
    
    /**
     * Created in initComponents, not in onCreateView. The menu callback, the refresh listener and
     * onResume all use it, so they rely on initComponents having run first.
     */
    private InvestIncomeListPresenter2 loader;
    
    /**
     * Made visible only after a load result has been applied to the adapter.
     */
    private LinearLayout rootLayout;
    private ProductTipPresenter dataRequester;
    private TextView tipView;
    
    
    
    /**
     * 筛选菜单
     */
    private DropMenu dropMenu;
    
    /**
     * 初始化筛选菜单
     */
    private void bindMenuButtons(View v) {
        MenuButton amtBtn = (MenuButton) v.findViewById(R.id.menuBtn_filter_amt);
        MenuButton annBtn = (MenuButton) v.findViewById(R.id.menuBtn_filter_annrev);
        MenuButton periodBtn = (MenuButton) v.findViewById(R.id.menuBtn_filter_period);
        MenuButton deadlineBtn = (MenuButton) v.findViewById(R.id.menuBtn_sort);
        
        // Each addOption is followed by its button, so the rate, term, amount and sort options are
        // shown on the annrev, period, amt and sort buttons. A selection change reloads the first
        // page with the new filters.
        dropMenu = DropMenu.Builder.from(getActivity())
                .addOption(InvestmentFilterOptions.getRateOption()).addOptionButton(annBtn)
                .addOption(InvestmentFilterOptions.getTermOption()).addOptionButton(periodBtn)
                .addOption(InvestmentFilterOptions.getAmountOption()).addOptionButton(amtBtn)
                .addOption(InvestmentFilterOptions.getDefaultSortOption()).addOptionButton(deadlineBtn)
                
                .addOptionLoader(InvestmentFilterOptions.createSortLoader(8))
                .setMenuChangedListner(new DropMenu.OnMenuChangedListner() {
                    @Override
                    public void onMenuChanged() {
                        loader.loadIncomeList(false, dropMenu);
                    }
                }).build();
    }
    
    
    public static InvStableHeXinFrag newInstance() {
        return new InvStableHeXinFrag();
        
        
        
        
    }

    @Override
    public void onItemsLoaded(List<InvestProduct> products, boolean attach) {
        listView.onRefreshComplete();
        listView.setMode(Mode.BOTH);
        if (!attach) {
            items.clear();
        }
        adapter.setHasMore(false);
        // A batch of 10 or 20 keeps pull-up enabled. A batch of 7 (7 % 10 = 7), an empty batch or
        // a null batch leaves pull-down only and sets the adapter flag.
        if (products == null || products.size() == 0 || products.size() % 10 > 0) {
            adapter.setHasMore(true);
            listView.setMode(Mode.PULL_FROM_START);
        }

        // Null and empty batches add nothing, so a first-page load with no results leaves the list
        // cleared.
        if (products != null && products.size() > 0) {
            items.addAll(products);
        }
        
        adapter.notifyDataSetChanged();
        // Shown after the adapter refresh, so the root appears with its rows already bound.
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        listView.onRefreshComplete();
    }

    /* (non-Javadoc)
     * @see com.lornera.jubao.view.fragment.AppBaseFrag#initComponents()
     */
    @Override
    public void initComponents() {
        loader = new InvestIncomeListPresenter2(this);
        dataRequester = new ProductTipPresenter(this);
        // The adapter holds this list, and onItemsLoaded changes it in place.
        items = new ArrayList<InvestProduct>();
        adapter = new InvestIncomeAdapter(getActivity(), R.layout.item_invest_stable_index_item_cgfae, items);
        // Selection is turned off while the check indicator flag stays on.
        adapter.setSelectable(false);
        adapter.setCheckVisible(true);
        listView.setAdapter(adapter);
        
        // Tips are requested only here and written into tipView by the callback. tipView is found
        // in onCreateView, so this needs onCreateView to have run.
        dataRequester.loadTips(52, dataRequester.createTipCallback(tipView));
    }

    /* (non-Javadoc)
     * @see com.lornera.jubao.view.fragment.AppBaseFrag#bindListeners()
     */
    @Override
    public void bindListeners() {
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loader.loadIncomeList(false, dropMenu);
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loader.loadIncomeList(true, dropMenu);
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvestProduct product = (InvestProduct) parent.getAdapter().getItem(position);
                // Status 5 blocks the detail screen with a sold-out toast. Any other status opens
                // it with the product id and the fixed values 9 and 0.
                if(product.status==5){
                    showToast("已售罄");
                }else{
                    InvIncomeProductDetailActivity.launch(getActivity(), product.id, 9, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Only the product list reloads on resume; the tip keeps what initComponents loaded.
        loader.loadIncomeList(false, dropMenu);
        super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.subfrag_invest_income_hexin, container, false);
        
        rootLayout = (LinearLayout) v.findViewById(R.id.ll_invest_income_hexin_root);
        tipView = (TextView) v.findViewById(R.id.tv_invest_income_hexin_tip);
        
        listView = (PullToRefreshListView) v.findViewById(R.id.listview_invest_income_hexin_list);
        setEmptyListView(listView, inflater, container, savedInstanceState);
        bindMenuButtons(v);
        return v;
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(InvStableHeXinFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
