/*
 * Callback a presenter uses to report that a gift code was bound.
 */
package com.lornera.jubao.ui.market.coupon.gift;

import com.lornera.jubao.ui.BaseView;

public interface ExchangeGiftView extends BaseView {
    void onBindSuccess(String message);
}
