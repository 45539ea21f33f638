/*
 * Callbacks through which the presenter hands loaded order, progress and gift bag data to the
 * success screen.
 */
package com.lornera.jubao.ui.investment.purchase.success;

import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.ui.BaseView;

public interface InvIncomeSuccessView extends BaseView {

    void onGiftBagReceived(String url);
    void showInvestDetail(InvMyInvestDetailBean bean);
    void showProgress(InvProgressTaskBean data);
    void showProgressDialog(float pass, Integer amount, String url);
}
