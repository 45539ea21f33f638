/*
 * Builds lucky coupon pages for the coupon index.
 */
package com.lornera.jubao.ui.market.coupon.lucky;

import android.content.Context;

import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.PageFactory;

public class LuckyViewFactory implements PageFactory {

    @Override
    public CouponPage createPage(Context context, int type) {
        LuckyFragment result = new LuckyFragment(context, type);
        // Views must exist before load, since results update them. A new page has loaded nothing,
        // so needsLoad is true and loading starts at once.
        result.initViews();
        if (result.needsLoad()) {
            result.load();
        }
        return result;
    }

}
