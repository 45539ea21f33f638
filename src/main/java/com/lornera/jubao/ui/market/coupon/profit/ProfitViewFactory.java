/*
 * Creates a ProfitViewHolder for a context and card type and runs initView on it first, since its
 * widgets, adapter and root view exist only after that call.
 */
package com.lornera.jubao.ui.market.coupon.profit;

import android.content.Context;

import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.PageFactory;

public class ProfitViewFactory implements PageFactory {
    @Override
    public CouponPage createPage(Context context,int cardType) {
        ProfitViewHolder holder = new ProfitViewHolder(context,cardType);
        holder.initView();
        return holder;
    }
}
