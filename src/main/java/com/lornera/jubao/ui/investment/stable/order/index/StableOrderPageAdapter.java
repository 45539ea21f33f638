/*
 * Pager adapter that turns each order list into a StableOrderPage, passing the page index as its
 * tab, so index 0 is titled as held projects and 1 as history.
 */
package com.lornera.jubao.ui.investment.stable.order.index;

import android.content.Context;

import com.lornera.jubao.appbase.adapter.BasePagerAdapter;
import com.lornera.jubao.appbase.adapter.PageView;
import com.lornera.jubao.beans.InvMyInvestOrderBean;

import java.util.List;

public class StableOrderPageAdapter extends BasePagerAdapter<List<InvMyInvestOrderBean>> {

    public StableOrderPageAdapter(Context context, List<List<InvMyInvestOrderBean>> pages) {
        super(context, pages);
    }

    @Override
    public PageView createPage(int i, List<InvMyInvestOrderBean> page) {

        return new StableOrderPage(getContext(), page, i);
    }

    /**
     * The cast requires the entry at position to be a StableOrderPage.
     */
    public void setPageLoadDisabled(int position, boolean flag) {
        ((StableOrderPage)pages.get(position)).setLoadDisabled(flag);
    }

}
