/*
 * Shows a filterable, paged product list. Four drop-down filter options feed a ProductFilter, and
 * a RefreshHandler pages data into the list through the presenter. initView must find the list and
 * tip views before initData builds the handler around them, and initAction then starts the first
 * load. Any change in the drop menu copies the focused filter cells into queryParams and
 * refreshes. Each page request passes that same queryParams to the presenter. A tip fetched
 * separately shows or hides the banner above the list.
 */
package com.belvolia.jubao.jinjiao.ui.demo;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.jubao.base.ui.BaseActivity;
import com.belvolia.jubao.base.ui.RefreshHandler;
import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.util.MoneyUtil;
import com.belvolia.jubao.jinjiao.repository.ProductOptionRepository;
import com.belvolia.jubao.jinjiao.repository.TipRepository;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;
import com.belvolia.jubao.jinjiao.ui.UiConstants;
import com.belvolia.jubao.jinjiao.ui.products.ProductFilter;
import com.belvolia.jubao.jinjiao.ui.products.ProductListBean;

import java.util.ArrayList;

public class ListDemoActivity extends BaseActivity<ListDemoPresenter> implements ListDemoView {
    private JjRefreshRecyclerView listView;

    private DropMenu dropMenu;
    private DropMenuOption amountOption,annRevOption,periodOption,sortOption;

    private TextView tipView;

    /**
     * Held as a field so the click listener can look up the clicked bean by its position in the
     * adapter's data.
     */
    private BaseQuickAdapter<ProductListBean, BaseViewHolder> productAdapter;


    private BaseQuickAdapter<ProductListBean, BaseViewHolder> createProductAdapter() {
        // The adapter is built raw, so convert receives an Object and casts it to ProductListBean
        // before binding. Each call builds a new adapter and overwrites the field.
        productAdapter = new BaseQuickAdapter(
                R.layout.item_jj_product_list, new ArrayList()) {
            protected void bindItem(BaseViewHolder item, ProductListBean data) {
                item.setText(R.id.tv_invest_jj_index_item_title, data.projectName);
                item.setText(R.id.tv_invest_jj_index_item_rate, data.annualYield);
                item.setText(R.id.tv_invest_jj_index_item_date, data.inPeriod);

                if (data.least_amount != null) {
                    //起投金额
                    item.setText(R.id.tv_invest_stable_index_item_amt, MoneyUtil.formatAmountWithUnit(String.valueOf(data.least_amount), true));
                }
                // The sold-out badge is hidden when the status is null or 4, and shown for any
                // other value.
                if (data.project_status == null ||data.project_status ==4) {
                    item.setVisible(R.id.img_invest_jj_list_saleout, false);
                }else {
                    item.setVisible(R.id.img_invest_jj_list_saleout, true);
                }
            }
            @Override
            protected void convert(BaseViewHolder item, Object data) {
                bindItem(item, (ProductListBean)data);
            }
        };
        // Only items whose status is exactly 4 open the detail route; a null or any other status
        // ignores the click.
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Integer project_status = productAdapter.getData().get(position).project_status;
                if (project_status!=null&&project_status == 4) {
                    RoadMap.Builder.from(ListDemoActivity.this.context, Uri.parse("/jinjiao/product/detail")).withExtra("productId", productAdapter.getData().get(position).id).withExtra("productType", ListDemoActivity.this.pageSize).build().route();
                }

            }

        });
        return productAdapter;
    }
    //构造下拉筛选菜单
    private void setupDropMenu(MenuButton filter_annrev_btn, MenuButton filter_amt_btn, MenuButton filter_period_btn, MenuButton filter_sort_btn){
        // Each option is added just before its button, pairing them in order. The four option
        // fields must already be set, so initData loads them before calling this.
        dropMenu = DropMenu.Builder.from(this)
                .addOption(annRevOption)
                .addOptionButton(filter_annrev_btn)
                .addOption(amountOption)
                .addOptionButton(filter_amt_btn)
                .addOption(periodOption)
                .addOptionButton(filter_period_btn)
                .addOption(sortOption)
                .addOptionButton(filter_sort_btn)
                .addOptionLoader(ProductOptionRepository.getSortLoader(UiConstants.pageSize))
                .setMenuChangedListner(new DropMenu.OnMenuChangedListner() {
                    // Any filter or sort change re-reads the focused cells and asks the handler to
                    // refresh.
                    public void onMenuChanged() {
                        refreshProducts();
                    }
                })
                .build();
    }

    private ProductFilter queryParams = new ProductFilter();
    private RefreshHandler<ProductListBean> refreshHandler;
    /**
     * Must run after initData, because it dereferences the option fields and refreshHandler.
     */
    private void refreshProducts(){
        //初始化查询参数
        UserManager.getInstance().getUser().getId(); //用户ID

        //读取当前筛选条件
        queryParams.annualRevCellId = annRevOption.getFocusCell().getCellId();
        queryParams.amountCellId = amountOption.getFocusCell().getCellId();
        queryParams.periodCellId = periodOption.getFocusCell().getCellId();
        // Only the sort option is null-guarded. With no sort option or no focused cell, the sort
        // id is null, while the other three lines assume a focused cell exists.
        queryParams.sortCellId =sortOption==null || sortOption.getFocusCell()==null? null : sortOption.getFocusCell().getCellId();

        //刷新
        refreshHandler.refreshData();
    }
    /**
     * Page size handed to the RefreshHandler. It is separate from UiConstants.pageSize, which the
     * sort loader uses.
     */
    private int pageSize = 10;
    @Override
    protected int getLayout() {
        return R.layout.jj_product_list;
    }

    @Override
    public void initAction() {
        refreshProducts();
    }

    private Context context = getContext();
    protected void initData() {
        mPresenter = new ListDemoPresenter(this);

        //init menubutton
        MenuButton filter_annrev_btn= (MenuButton) this.findViewById(R.id.menuBtn_filter_annrev);
        MenuButton filter_amt_btn= (MenuButton) this.findViewById(R.id.menuBtn_filter_amt);
        MenuButton filter_period_btn= (MenuButton) this.findViewById(R.id.menuBtn_filter_period);
        MenuButton filter_sort_btn= (MenuButton)this.findViewById(R.id.menuBtn_sort);

        annRevOption = ProductOptionRepository.getFilterOption(1);
        amountOption = ProductOptionRepository.getFilterOption(3);
        periodOption = ProductOptionRepository.getFilterOption(2);
        sortOption = ProductOptionRepository.getFilterOption(4);
        setupDropMenu(filter_annrev_btn, filter_amt_btn, filter_period_btn, filter_sort_btn);
        // A null or empty tip hides the banner, so no blank strip is left above the list.
        TipRepository.fetchTip(53, new TipRepository.TipCallback() {
            @Override
            public void onTip(String tip) {
                if(tip != null && tip.length() > 0){
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(tip);
                }else {
                    tipView.setVisibility(View.GONE);
                }
            }
        });

        // Needs listView already found by initView. The handler gets both the pull wrapper and its
        // inner RecyclerView, obtains the adapter through getAdapter, and calls getData for each
        // page.
        refreshHandler = new RefreshHandler<ProductListBean>(getContext(), listView, listView.getRefreshableView(), pageSize) {
            @Override
            protected BaseQuickAdapter<ProductListBean, BaseViewHolder> getAdapter() {
                return createProductAdapter();
            }

            @Override
            protected void getData(int pageIndex, int pageSize, onDateResultListener callback) {
                // Passes the shared queryParams, so every page uses the filters stored by the last
                // refreshProducts call.
                mPresenter.loadProducts(pageIndex, pageSize, queryParams, callback);
            }
        };
    }

    @Override
    protected void initView() {
        // The cast succeeds only if the layout declares this id as a JjRefreshRecyclerView.
        listView = (JjRefreshRecyclerView) this.findViewById(R.id.rv_product_list);
        tipView = (TextView) this.findViewById(R.id.jj_tv_invest_tip);
        initTitleBar(this)
                .setTitle("聚多鑫")
                .show();
    }
}
