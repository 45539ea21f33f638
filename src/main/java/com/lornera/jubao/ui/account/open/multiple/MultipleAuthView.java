/*
 * Callbacks through which the presenter updates the account-opening screen: prefilled data, the
 * resolved card or an error, supported banks, notices and the opening URL.
 */
package com.lornera.jubao.ui.account.open.multiple;

import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

/**
 * 开通存管账户页面
 */

public interface MultipleAuthView extends BaseView {

    /**
     * 展示银行卡信息
     */
    void showBankCard(BankCardBean bankCard);

    /**
     * 展示用户信息和协议
     */
    void showAuthInfo(MultiAuthBean data);

    /**
     * 设置银行卡列表
     */
    void setBankCards(List<BankCardBean> bankCardList);

    void showOpenUrl(UrlBean openUrl);

    void showNotices(List<NoticeItem> appNoticeItems);
    /**
     * Both methods clear the current card, which disables submit.
     */
    void showBankCardError(String error);

    void hideBankCard();



}
