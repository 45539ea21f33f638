/*
 * Callbacks the order detail presenter uses to hand the fetched detail and the repayment plan list
 * to the screen.
 */
package com.belvolia.jubao.jinjiao.ui.orders.orderdetail;

import com.belvolia.jubao.base.ui.BaseViewContract;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.OrderDetailBean;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.RepayPlainBean;

import java.util.List;

public interface OrderDetailView extends BaseViewContract {
    void showOrderDetail(OrderDetailBean detail);

    void showRepayPlans(List<RepayPlainBean> repayPlans);
}
