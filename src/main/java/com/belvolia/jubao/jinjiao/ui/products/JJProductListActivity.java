/*
 * Shows a paged, pull-to-refresh product list filtered by four drop-down menus. initData builds
 * the menu options, the drop menu and a RefreshHandler, then starts the first load. Each page
 * request copies the focused cell of each option into the shared ProductFilter and hands it to
 * ProductListPresenter. Menu changes refresh the list, load errors end the refresh animation
 * through onLoadError, and tapping a row opens the detail route only for products whose status is
 * 4.
 */
package com.belvolia.jubao.jinjiao.ui.products;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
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

import java.util.ArrayList;

@Route(path = "/jinjiao/products")
public class JJProductListActivity extends BaseActivity<ProductListPresenter> implements ProductListView {
    /**
     * Captured once when the object is constructed, and used as the context for routing to product
     * detail.
     */
    private Context appContext = getContext();
    private DropMenu dropMenu;
    private DropMenuOption annualRateOption;
    private DropMenuOption amountOption;
    private DropMenuOption periodOption;
    private DropMenuOption sortOption;
    /**
     * One instance is reused for every request. requestProducts overwrites all four cell ids
     * before each load, so no earlier selection carries over.
     */
    private ProductFilter filter = new ProductFilter();

    private JjRefreshRecyclerView refreshView;
    private View footerView;
    private RefreshHandler<ProductListBean> refreshHandler;
    /**
     * Passed unchanged as the productType extra when a row opens the detail route.
     */
    private int productType = 10;
    private TextView tipView;

    private BaseQuickAdapter<ProductListBean, BaseViewHolder> productAdapter;
    private ProductListPresenter presenter = new ProductListPresenter(this);

    /**
     * Called by the presenter when a load fails, so the pull-to-refresh indicator stops.
     */
    @Override
    public void onLoadError() {
        refreshView.onRefreshComplete();
    }

    @Override
    protected int getLayout() {
        return R.layout.jj_product_list;
    }

    /**
     * 初始化点击事件
     */
    @Override
    public void initAction() {

    }

    @Override
    protected void initView() {
        refreshView = (JjRefreshRecyclerView) findViewById(R.id.rv_product_list);
        footerView = View.inflate(getContext(), R.layout.jj_footer_product_list, null);

        tipView = findViewById(R.id.jj_tv_invest_tip);

        initTitleBar(this)
                .setTitle("聚多鑫")
                .show();
    }

    private void initDropMenu(MenuButton annualRevButton, MenuButton amountButton, MenuButton periodButton,
                              MenuButton sortButton) {
        // Each option is added just before its button, which pairs annual rate, amount, period and
        // sort with their buttons in that order. The sort loader is built with the shared page
        // size.
        dropMenu = DropMenu.Builder.from(this).addOption(annualRateOption).addOptionButton(annualRevButton).addOption(
                amountOption).addOptionButton(amountButton).addOption(periodOption).addOptionButton(periodButton)
                .addOption(sortOption).addOptionButton(sortButton).addOptionLoader(
                        ProductOptionRepository.getSortLoader(UiConstants.pageSize)).setMenuChangedListner(
                        new DropMenu.OnMenuChangedListner() {
                            @Override
                            public void onMenuChanged() {
                                // Any menu selection triggers a refresh, so the next request reads
                                // the newly focused cells.
                                refreshHandler.refreshData();
                            }
                        }).build();
    }

    @Override
    protected void initData() {
        MenuButton annualRevButton = (MenuButton) findViewById(R.id.menuBtn_filter_annrev);
        MenuButton amountButton = (MenuButton) findViewById(R.id.menuBtn_filter_amt);
        MenuButton periodButton = (MenuButton) findViewById(R.id.menuBtn_filter_period);

        MenuButton sortButton = (MenuButton) findViewById(R.id.menuBtn_sort);

        // The options must exist before initDropMenu adds them to the builder, and before
        // refreshData, because requestProducts reads their focused cells.
        annualRateOption = ProductOptionRepository.getFilterOption(1);
        amountOption = ProductOptionRepository.getFilterOption(3);
        periodOption = ProductOptionRepository.getFilterOption(2);
        sortOption = ProductOptionRepository.getFilterOption(4);

        initDropMenu(annualRevButton, amountButton, periodButton, sortButton);

        TipRepository.fetchTip(53, new TipRepository.TipCallback() {
            @Override
            public void onTip(String message) {
                // A null or empty message hides the tip view instead of showing a blank one.
                if (message != null && message.length() > 0) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(message);
                } else {
                    tipView.setVisibility(View.GONE);
                }
            }
        });

        // The handler owns paging and the list adapter. It is given page size 10, calls getData
        // for each page, and takes a fresh adapter from createAdapter.
        refreshHandler = new RefreshHandler<ProductListBean>(this, refreshView, refreshView.getRefreshableView(), 10) {
            @Override
            protected BaseQuickAdapter<ProductListBean, BaseViewHolder> getAdapter() {
                return createAdapter();
            }

            @Override
            protected void getData(int page, int pageSize, onDateResultListener listener) {
                // Only page 1 counts as a head request. The presenter works out the next page
                // number itself, so the page and pageSize given here are not forwarded.
                requestProducts(page == 1, listener);
            }
        };

        refreshHandler.refreshData();
    }

    /**
     * Sends the current user id with the focused cell of every option, so the request matches the
     * menu state at the moment of the call.
     */
    private void requestProducts(boolean fromHead, RefreshHandler.onDateResultListener listener) {
        String userId = UserManager.getInstance().getUser().getId();
        filter.annualRevCellId = annualRateOption.getFocusCell().getCellId();
        filter.amountCellId = amountOption.getFocusCell().getCellId();
        filter.periodCellId = periodOption.getFocusCell().getCellId();
        // With no sort option, or no focused sort cell, the sort id is sent as null.
        filter.sortCellId = sortOption != null && sortOption.getFocusCell() != null ? sortOption.getFocusCell()
                .getCellId() : null;

        presenter.loadProducts(fromHead, userId, filter, listener);
    }

    /**
     * Builds a new adapter and stores it in productAdapter, which the click listener reads rows
     * from.
     */
    private BaseQuickAdapter<ProductListBean, BaseViewHolder> createAdapter() {
        productAdapter = new BaseQuickAdapter<ProductListBean, BaseViewHolder>(R.layout.item_jj_product_list, new ArrayList<ProductListBean>()) {
            protected void bindItem(BaseViewHolder holder, ProductListBean model) {
                holder.setText(R.id.tv_invest_jj_index_item_title, model.projectName);
                holder.setText(R.id.tv_invest_jj_index_item_rate, model.annualYield);
                holder.setText(R.id.tv_invest_jj_index_item_date, model.inPeriod);

                // A missing minimum amount leaves the amount view untouched. Otherwise MoneyUtil
                // formats the amount with its unit.
                if (model.least_amount != null) {
                    holder.setText(R.id.tv_invest_stable_index_item_amt,
                            MoneyUtil.formatAmountWithUnit(String.valueOf(model.least_amount), true));
                }
                // Only status 4 and a null status hide the sale-out badge. For example, status 3
                // shows it.
                if (model.project_status != null && model.project_status != 4) {
                    holder.setVisible(R.id.img_invest_jj_list_saleout, true);
                } else {
                    holder.setVisible(R.id.img_invest_jj_list_saleout, false);
                }

            }

            @Override
            protected void convert(BaseViewHolder helper, ProductListBean item) {
                bindItem(helper, item);
            }
        };
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Integer productStatus = productAdapter.getData().get(position).project_status;
                // Rows with a null status or any status other than 4 ignore taps, so only status 4
                // opens the detail screen.
                if (productStatus == null || productStatus != 4) {
                    return;
                }
                // The product id is read from the adapter data at the tapped position, and
                // productType is passed along with it.
                RoadMap.Builder.from(appContext, Uri.parse("/jinjiao/product/detail"))
                        .withExtra("productId", productAdapter.getData().get(position).id)
                        .withExtra("productType", productType)
                        .build().route();
            }
        });
        return productAdapter;
    }
}
