/*
 * Declares the Retrofit endpoints for gold orders, product lists, wallet records, the order desk,
 * payment results and repayment plans. Each is a POST whose body is a parameter map and whose
 * reply arrives as an RxJava Observable of a JBHResult wrapper. OrderRepository gets an
 * implementation through BaseRepository.createService and fills in the maps. Every method carries
 * HttpContractMark with withToken set to true.
 */
package com.belvolia.jubao.jinjiao.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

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

/**
 * Parameter types mix HashMap and Map, and OrderRepository passes a HashMap to every one, so
 * either signature accepts its maps. The repository's payOrder goes through getOrderPayInfo, so
 * that endpoint both submits the payment parameters and returns the pay result.
 */
public interface OrderApi {
    /**
     * 订单列表
     */
    @POST("/order/goldOrderList")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<List<OrderListBean>>> getOrderList(@Body HashMap<String, Object> params);

    /**
     * 列表
     */
    @POST("/project/goldProjectList")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<List<ProductListBean>>> getProductList(@Body Map<String, Object> params);

    /**
     * 交易记录
     */
    @POST("/account/goldWalletRecords")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<List<JJRecordBean>>> getWalletRecords(@Body HashMap<String, Object> params);

    /**
     * 下单收银台
     */
    @POST("/order/goldOrderDesk")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<PurchaseOrderInfo>> getOrderDesk(@Body Map<String, Object> params);

    /**
     * 订单详情
     */
    @POST("/order/goldOrderDetail")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<OrderDetailBean>> getOrderDetail(@Body HashMap<String, Object> params);

    /**
     * 订单支付结果
     */
    @POST("/order/goldOrderPayInfo")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<PurchasePayResultBean>> getOrderPayInfo(@Body Map<String, Object> params);

    /**
     * 还款计划
     */
    @POST("/order/goldOrderRepayPlan")
    @HttpContractMark(withToken = true)
    Observable<JBHResult<List<RepayPlainBean>>> getRepayPlan(@Body HashMap<String, Object> params);
}
