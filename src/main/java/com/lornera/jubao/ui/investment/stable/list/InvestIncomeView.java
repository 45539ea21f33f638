/*
 * Declares the same two callbacks as InvestIncomeListView, a page of products with its append flag
 * and a load-finished signal.
 */
package com.lornera.jubao.ui.investment.stable.list;

import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.ui.ProductListView;

import java.util.List;

public interface InvestIncomeView extends ProductListView {
    /**
     * 项目加载回调
     * @param items 项目列表
     */
    void onItemsLoaded(List<InvestProduct> items, boolean append);

    /**
     * 加载结束回调
     */
    void onLoadingChanged(boolean loadMore);
}
