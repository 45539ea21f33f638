/*
 * Callbacks the bind-card screen implements to receive the supported banks, notices, a looked-up
 * card or an error, a reset, and the bind URL.
 */
package com.lornera.jubao.ui.account.bindcard;

import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface WalletBindCardView extends BaseView {
    void setBankCardList(List<BankCardBean> bankCards);
    void showNoticeList(List<NoticeItem> articles);
    void showBankCard(BankCardBean bankCardBean);
    void clearBankCard();
    void showError(String tip);
    void openBindUrl(UrlBean url);
}
