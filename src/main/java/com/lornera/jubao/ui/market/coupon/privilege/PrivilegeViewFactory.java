/*
 * Creates a PrivilegePage for a page type, builds its views, and starts the first coupon load when
 * the presenter has not loaded yet.
 */
package com.lornera.jubao.ui.market.coupon.privilege;

import android.content.Context;

import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.PageFactory;

public class PrivilegeViewFactory implements PageFactory {
    @Override
    public CouponPage createPage(Context context, int pageType) {
        PrivilegePage page = new PrivilegePage(context, pageType);
        page.initView();
        if(page.needsLoad()){
            page.load();
        }
        return page;
    }
}
