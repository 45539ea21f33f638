/*
 * Callbacks OrderPresenter uses to deliver each loaded page and to end the pull-refresh animation.
 */
package com.belvolia.jubao.jinjiao.ui.orders;

import com.belvolia.jubao.base.ui.BaseViewContract;

import java.util.List;

public interface OrderView extends BaseViewContract {

    void finishRefresh();

    void showOrderList(List<OrderListBean> orderList, boolean isPullRefresh, int currentPageSize);


}
