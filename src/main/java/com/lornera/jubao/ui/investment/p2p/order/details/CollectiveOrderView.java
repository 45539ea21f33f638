/*
 * Callback the order presenter uses to hand a loaded order to the screen.
 */
package com.lornera.jubao.ui.investment.p2p.order.details;

import com.lornera.jubao.beans.collective.InvMyInvestCollectiveOrdersBean;
import com.lornera.jubao.ui.BaseView;

public interface CollectiveOrderView extends BaseView {

    void renderOrder(InvMyInvestCollectiveOrdersBean order);
}
