/*
 * Screen callbacks through which SurrenderPresenter delivers the surrender quote and the
 * submission result.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail.surrender;

import com.lornera.jubao.ui.BaseView;

public interface SurrenderView extends BaseView {
    void showSurrenderInfo(GurSurrenderBean bean);

    void showSurrenderSuccess(SurrenderSuccessBean bean);
}
