/*
 * Callbacks the presenter uses to read the page type and drive the list, refresh and empty states.
 */
package com.lornera.jubao.ui.market.coupon.rate;

import com.lornera.jubao.ui.BaseView;

public interface RateView extends BaseView {
    int getCouponType();

    void notifyDataChanged();

    void finishRefresh();

    void showEmpty(boolean isShow);
}
