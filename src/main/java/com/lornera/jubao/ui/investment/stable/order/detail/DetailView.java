/*
 * Callbacks through which DetailPresenter hands one order's detail, transfer list, repayment plan
 * and resources to the screen, and reports finished order and auto-reinvest cancellations.
 */
package com.lornera.jubao.ui.investment.stable.order.detail;

import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.beans.InvMyTransferInfoBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface DetailView extends BaseView {

    void showDetail(InvMyInvestDetailBean data);

    void showTransferList(List<InvMyTransferInfoBean> data);

    void showRepayPlan(List<InvMyInvestDetailRepayPlanBean> data);

    void showResources(List<AppResourceBean> appResourceBeans);

    /**
     * Called only after a successful cancel request.
     */
    void onOrderCancelled();

    void onAutoInvestCancelled();
}
