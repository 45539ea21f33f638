/*
 * Contract for one pager page: binds a profile bean, supplies title, view and listener.
 */
package com.lornera.jubao.appbase.adapter;

import android.view.View;

import com.lornera.jubao.beans.InvMyInvestProfileBean;

public interface PageView
{
    void bindData(InvMyInvestProfileBean item);

    String getTitle();

    View getView();

    void setPageListener(BasePagerAdapter.PageListener listener);
}
