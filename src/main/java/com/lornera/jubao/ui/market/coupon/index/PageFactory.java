/*
 * Builds one coupon tab page for a given context and page type.
 */
package com.lornera.jubao.ui.market.coupon.index;

import android.content.Context;

public interface PageFactory {
    public CouponPage createPage(Context context, int pageType);
}
