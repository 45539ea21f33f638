/*
 * Callbacks P2pHistoryPresenter uses to show the history header, replace or append orders, and
 * control pull-to-refresh.
 */
package com.lornera.jubao.ui.investment.p2p.order.history;

import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface P2pHistoryView extends BaseView {

    void showProfile(InvMyInvestProfileBean profile);

    void appendOrders(List<InvMyInvestOrderBean> orders);

    void showOrders(List<InvMyInvestOrderBean> orders);

    void onRefreshComplete();

    /**
     * Called when the last page is reached.
     */
    void disableRefresh();

}
