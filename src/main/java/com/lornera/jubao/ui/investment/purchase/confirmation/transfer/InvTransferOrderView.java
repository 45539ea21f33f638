/*
 * Callbacks the presenter uses to hand the activity its payment URL, account balance, error codes,
 * and the signal to open the charge screen.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.transfer;

import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.ui.BaseView;

public interface InvTransferOrderView extends BaseView {
    void onPayUrlReceived(UrlBean entity);

    void onAccountLoaded(StatisticsData accountBean);

    boolean onValidate(String code, String message);

    void onRequestFailed(String code, String message);

    void goToCharge();
}
