/*
 * Callbacks through which the presenter updates a pay screen. The confirm screen acts on the URL,
 * account, message and charge callbacks, and the result screen acts only on showResult.
 */
package com.lornera.jubao.ui.investment.p2p.collective.pay;

import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveResultBean;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.ui.BaseView;

public interface PayView extends BaseView {

    /**
     * 展示支付链接
     */
    void showPayUrl(UrlBean url);

    /**
     * 展示投资结果详情
     */
    void showResult(InvMyInvestCollectiveResultBean data);


    /**
     * Delivers the account balance; on the confirm screen this decides the top-up reminder.
     */
    void showAccount(StatisticsData data);

    void showMessage(String title, String message);

    /**
     * 充值
     */
    void goCharge();
}
