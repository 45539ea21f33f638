/*
 * Callbacks the charge presenter uses to deliver the wallet info, the notice list and the charge
 * URL to the screen.
 */
package com.lornera.jubao.ui.account.charge;

import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.account.WalletInfoBean;

import java.util.List;

public interface ChargeView extends BaseView {

    /**
     * 显示充值结果
     */
    void onChargeUrl(UrlBean urlBean);

    void showWalletInfo(WalletInfoBean bean);

    void showNotices(List<NoticeItem> notices);
}
