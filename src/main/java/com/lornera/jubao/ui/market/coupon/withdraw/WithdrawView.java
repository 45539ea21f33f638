/*
 * Page side of the withdraw presenter: it redraws after a load and reports the coupon type.
 */
package com.lornera.jubao.ui.market.coupon.withdraw;

import com.lornera.jubao.ui.BaseView;

interface WithdrawView extends BaseView {

    void refreshView();

    int getCouponType();
}
