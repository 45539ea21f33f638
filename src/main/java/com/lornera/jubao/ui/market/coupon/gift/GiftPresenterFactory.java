/*
 * Builds a GiftViewHolder page for the given context and type, runs its initViews, and starts its
 * load only when needsLoad reports that one is required.
 */
package com.lornera.jubao.ui.market.coupon.gift;

import android.content.Context;

import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.PageFactory;

/*
    礼品洗列表的创建工厂
 */
public class GiftPresenterFactory implements PageFactory {

    @Override
    public CouponPage createPage(final Context context, final int type) {
        //新建一个ViewHolder
        GiftViewHolder page = new GiftViewHolder(context, type);

        //初始化视图
        page.initViews();

        //判断是否需要加载
        if(page.needsLoad()) {
            page.load();
        }

        return page;
    }
}
