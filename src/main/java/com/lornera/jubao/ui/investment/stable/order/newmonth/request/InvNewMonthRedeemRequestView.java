/*
 * Callbacks that the redeem presenter uses to hand back the loaded redeem form data and the result
 * of a submitted redemption.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth.request;

import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemRequestBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemResultBean;
import com.lornera.jubao.ui.BaseView;

public interface InvNewMonthRedeemRequestView extends BaseView {
    //显示赎回请求页面信息
    void showRedeemInfo(InvMyInvestNewMonthRedeemRequestBean data);
    //显示赎回结果
    void showRedeemResult(InvMyInvestNewMonthRedeemResultBean data);
}
