/*
 * Builds a withdraw-coupon page, inflating its views before loading so the results have a grid to
 * fill. The load starts only when needsLoad is true.
 */
package com.lornera.jubao.ui.market.coupon.withdraw;

import android.content.Context;

import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.PageFactory;

public class WithdrawPageFactory implements PageFactory {
    @Override
    public CouponPage createPage(Context context, int type) {
        WithdrawPage page = new WithdrawPage(context, type);
        page.inflateView();
        if (page.needsLoad()) {
            page.load();
        }
        return page;
    }
}
