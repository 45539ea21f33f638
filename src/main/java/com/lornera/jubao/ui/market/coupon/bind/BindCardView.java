/*
 * Callback through which the bind presenter passes the service's success string to its screen.
 */
package com.lornera.jubao.ui.market.coupon.bind;

import com.lornera.jubao.ui.BaseView;

public interface BindCardView extends BaseView {
    void onBindSuccess(String message);

}
