/*
 * Callbacks that P2PIndexPresenter uses to show products, the top and bottom resource items and
 * the collective list, and to end a request.
 */
package com.lornera.jubao.ui.investment.p2p.index;

import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface P2PIndexView extends BaseView {
    void showProducts(List<InvestProduct> products);
    void appendProducts(List<InvestProduct> products);
    void showTopItems(List<AppResourceBean.AppResourceItem> items);
    void showBottomItems(List<AppResourceBean.AppResourceItem> items);

    void finishRequest();
    /**
     * Carries no data; the presenter refills getCollectiveProducts() just before calling it.
     */
    void showCollectiveProducts();
}
