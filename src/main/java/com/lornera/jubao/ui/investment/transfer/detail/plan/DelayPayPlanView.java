/*
 * Callback through which the presenter delivers loaded plans to the screen.
 */
package com.lornera.jubao.ui.investment.transfer.detail.plan;

import com.lornera.jubao.ui.BaseView;

public interface DelayPayPlanView extends BaseView {
    void showPlans(DelayPayPlanBean bean);
}
