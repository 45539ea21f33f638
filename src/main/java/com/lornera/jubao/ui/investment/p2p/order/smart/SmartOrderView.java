/*
 * Callbacks SmartOrderPresenter uses to update the list: replace or append orders, stop the pull
 * animation, and turn off load-more.
 */
package com.lornera.jubao.ui.investment.p2p.order.smart;

import com.lornera.jubao.beans.collective.InvMyInvestOrderSmartBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface SmartOrderView extends BaseView {

    void appendOrders(List<InvMyInvestOrderSmartBean> orders);

    void finishRefresh();

    void replaceOrders(List<InvMyInvestOrderSmartBean> orders);

    void disableLoadMore();

}
