/*
 * The screen contract the order detail presenter calls to show a loaded order.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail;

import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.ui.BaseView;

public interface OrderDetailView extends BaseView {
    void showOrderDetail(InsureOrderDetailBean insureOrderDetailBean);
}
