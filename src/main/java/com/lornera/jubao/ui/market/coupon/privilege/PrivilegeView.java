/*
 * Callbacks PrivilegePresenter uses to show projects, redraw the coupon list, read the filter type
 * and end a refresh.
 */
package com.lornera.jubao.ui.market.coupon.privilege;

import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface PrivilegeView extends BaseView {
    void showExpProjects(List<ExpProjectBean> projects);
    public void refreshList();
    public int getFilterType();
    public void onLoadComplete();
}
