/*
 * Callbacks the presenter uses to hand the coupon list and the submit outcome back to the screen.
 */
package com.lornera.jubao.ui.market.coupon.privilege.inv;

import com.lornera.jubao.beans.ExpMoneyBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface InvExperienceView extends BaseView {
    void showMoneyList(List<ExpMoneyBean> expMoneyList);

    void onSubmitSuccess();
}
