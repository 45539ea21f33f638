/*
 * Callback through which the presenter pushes a loaded profile to the screen.
 */
package com.lornera.jubao.ui.investment.p2p.order;

import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.ui.BaseView;

public interface P2pOrderView extends BaseView {
    void showProfile(InvMyInvestProfileBean profile);
}
