/*
 * Callbacks through which the record presenter updates the lucky coupon page with profile and list
 * results.
 */
package com.lornera.jubao.ui.market.coupon.lucky;

import com.lornera.jubao.beans.MarketLuckyBean;
import com.lornera.jubao.ui.BaseView;

public interface LuckyView extends BaseView {
    void notifyRecordsChanged();

    void showEmpty();

    void finishRefresh();

    void showLucky(MarketLuckyBean bean);
}
