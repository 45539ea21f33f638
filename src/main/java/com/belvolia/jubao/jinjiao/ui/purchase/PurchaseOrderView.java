/*
 * Callbacks through which the purchase presenter hands the loaded order details, and later the
 * payment result, to the order screen.
 */
package com.belvolia.jubao.jinjiao.ui.purchase;

import com.belvolia.jubao.base.ui.BaseViewContract;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseOrderInfo;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchasePayResultBean;

public interface PurchaseOrderView extends BaseViewContract {
    void showOrderInfo(PurchaseOrderInfo orderInfo);

    void showPayResult(PurchasePayResultBean payResultBean);
}
