/*
 * Builds a rate coupon page for the coupon index and inflates its views before returning, so the
 * page has its root view and its first load has started.
 */
package com.lornera.jubao.ui.market.coupon.rate;

import android.content.Context;

import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.PageFactory;

public class RateViewFactory implements PageFactory {
    @Override
    public CouponPage createPage(Context context, int couponType) {
        RateViewHolder viewHolder = new RateViewHolder(context, couponType);
        viewHolder.inflateView();
        return viewHolder;
    }
}
