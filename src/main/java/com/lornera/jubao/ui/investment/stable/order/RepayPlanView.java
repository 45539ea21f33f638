/*
 * Callbacks the repayment-plan presenter uses to read the order id and push results to the screen.
 */
package com.lornera.jubao.ui.investment.stable.order;

import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

/**
 * 还款计划界面
 */
public interface RepayPlanView extends BaseView {
    void showRepayPlan(InvMyInvestRepayPlanBean param);

    void showResources(List<AppResourceBean> rs);

    void handleAuthFailure(String code, String msg);

    /**
     * Null or empty makes loadRepayPlan skip its request.
     */
    String getOrderId();

    void openWithdraw();
}
