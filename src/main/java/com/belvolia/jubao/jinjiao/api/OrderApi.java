package com.belvolia.jubao.jinjiao.api;

import b.b.a_2;
import b.b.o;

import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.base.network.contract.HttpContractMark;
import com.belvolia.jubao.jinjiao.ui.orders.OrderListBean;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.OrderDetailBean;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.RepayPlainBean;
import com.belvolia.jubao.jinjiao.ui.products.ProductListBean;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseOrderInfo;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchasePayResultBean;
import com.belvolia.jubao.jinjiao.ui.record.JJRecordBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface OrderApi {
    /**
     * 订单列表
     */
    @o(a = "/order/goldOrderList")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<List<OrderListBean>>> getOrderList(@a_2 HashMap<String, Object> params);

    /**
     * 列表
     */
    @o(a = "project/goldProjectList")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<List<ProductListBean>>> getProductList(@a_2 Map<String, Object> params);

    /**
     * 交易记录
     */
    @o(a = "/account/goldWalletRecords")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<List<JJRecordBean>>> getWalletRecords(@a_2 HashMap<String, Object> params);

    /**
     * 下单收银台
     */
    @o(a = "/order/goldOrderDesk")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<PurchaseOrderInfo>> getOrderDesk(@a_2 Map<String, Object> params);

    /**
     * 订单详情
     */
    @o(a = "/order/goldOrderDetail")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<OrderDetailBean>> getOrderDetail(@a_2 HashMap<String, Object> params);

    /**
     * 订单支付结果
     */
    @o(a = "/order/goldOrderPayInfo")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<PurchasePayResultBean>> getOrderPayInfo(@a_2 Map<String, Object> params);

    /**
     * 还款计划
     */
    @o(a = "/order/goldOrderRepayPlan")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<List<RepayPlainBean>>> getRepayPlan(@a_2 HashMap<String, Object> params);
}
