/*
 * Builds the parameter maps for order list, wallet record, product list, payment, order detail,
 * order desk and repayment-plan calls, then hands each to the OrderApi service created in the
 * constructor. Every map starts from buildBaseParams, which adds the app version, and then
 * receives the call's own keys. Paged calls fix the page size at 10.
 */
package com.belvolia.jubao.jinjiao.repository;

import com.belvolia.fincloud.mobile.lib.app.DeviceTool;
import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.jinjiao.api.OrderApi;
import com.belvolia.jubao.jinjiao.ui.orders.OrderListBean;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.OrderDetailBean;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.RepayPlainBean;
import com.belvolia.jubao.jinjiao.ui.products.ProductFilter;
import com.belvolia.jubao.jinjiao.ui.products.ProductListBean;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseCouponBean;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseOrderInfo;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchasePayResultBean;
import com.belvolia.jubao.jinjiao.ui.record.JJRecordBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class OrderRepository extends BaseRepository {
    public final OrderApi orderApi;

    public OrderRepository() {
        orderApi = createService(OrderApi.class);
    }

    /**
     * A new map on each call keeps one request's keys out of the next one.
     */
    private HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> baseParams = new HashMap<>();
        baseParams.put("version", DeviceTool.getVersionName());
        return baseParams;
    }

    /**
     * 订单列表
     */
    public Observable<JBHResult<List<OrderListBean>>> getOrderList(String uid, int page, int order_status) {
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("uid", uid);
        baseParams.put("page", page);
        // The page size is fixed at 10 for every paged call in this class; page is passed through
        // unchanged.
        baseParams.put("limit", 10);
        baseParams.put("order_status", order_status);

        return orderApi.getOrderList(baseParams);
    }

    /**
     * 交易记录
     */
    public Observable<JBHResult<List<JJRecordBean>>> getWalletRecords(String uid, int page, int custom_type, int businessType) {
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("uid", uid);
        baseParams.put("page", page);
        baseParams.put("limit", 10);
        // custom_type is sent only when positive; 0 or a negative value leaves the key out
        // entirely, while businessType is always sent.
        if (custom_type > 0) {
            baseParams.put("custom_type", custom_type);
        }
        baseParams.put("businessType", businessType);
        return orderApi.getWalletRecords(baseParams);
    }

    /**
     * 产品列表
     */
    public Observable<JBHResult<List<ProductListBean>>> getProductList(String uid, ProductFilter productFilter, int page) {
        // productFilter must be non-null; its four cell ids go out as project_sort and the three
        // filter_ keys, and sale_plat is fixed at 2.
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("page", page);
        baseParams.put("limit", 10);
        baseParams.put("uid", uid);
        baseParams.put("sale_plat", 2);
        baseParams.put("project_sort", productFilter.sortCellId);
        baseParams.put("filter_minAmt", productFilter.amountCellId);
        baseParams.put("filter_period", productFilter.periodCellId);
        baseParams.put("filter_annrev", productFilter.annualRevCellId);
        return orderApi.getProductList(baseParams);
    }

    /**
     * 订单支付
     */
    public Observable<JBHResult<PurchasePayResultBean>> payOrder(String uid, PurchaseOrderInfo orderInfo,
                                                                 PurchaseCouponBean couponBean) {
        // orderInfo must be non-null, while couponBean may be null.
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("uid", uid);
        baseParams.put("project_id", orderInfo.projectId);
        // Without a coupon, all three coupon keys are sent as empty strings rather than left out.
        baseParams.put("coupon_id", couponBean == null ? "" : couponBean.id);
        baseParams.put("coupon_type", couponBean == null ? "" : couponBean.couponType);
        baseParams.put("coupon_amount", couponBean == null ? "" : couponBean.couponEarnings);
        baseParams.put("buy_amount", orderInfo.buyAmount);
        baseParams.put("interest", orderInfo.interest);

        // Only the first bank card in orderInfo.bankInfo is used; a null or empty list sends every
        // card field as an empty string.
        PurchaseOrderInfo.BankInfoBean bankInfoBean = orderInfo.bankInfo == null || orderInfo.bankInfo.isEmpty() ? null : orderInfo.bankInfo.get(0);
        baseParams.put("bank_number", bankInfoBean == null ? "" : bankInfoBean.bankNumber);
        baseParams.put("card_number", bankInfoBean == null ? "" : bankInfoBean.cardNumber);
        baseParams.put("true_name", bankInfoBean == null ? "" : bankInfoBean.trueName);
        baseParams.put("bank_mobile", bankInfoBean == null ? "" : bankInfoBean.bankMobile);
        baseParams.put("card_name", bankInfoBean == null ? "" : bankInfoBean.cardName);
        baseParams.put("bank_code", bankInfoBean == null ? "" : bankInfoBean.bankCode);
        return orderApi.getOrderPayInfo(baseParams);
    }

    /**
     * 订单详情
     */
    public Observable<JBHResult<OrderDetailBean>> getOrderDetail(String uid, String orderId) {
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("uid", uid);
        baseParams.put("orderId", orderId);

        return orderApi.getOrderDetail(baseParams);
    }

    /**
     * 下单收银台
     */
    public Observable<JBHResult<PurchaseOrderInfo>> getOrderDesk(String uid, String projectId, int number) {
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("uid", uid);
        baseParams.put("project_id", projectId);
        // The quantity goes out as buy_number, the same key that checkInvest in
        // ProductDetailRepository uses.
        baseParams.put("buy_number", number);
        return orderApi.getOrderDesk(baseParams);
    }

    /**
     * 还款计划
     */
    public Observable<JBHResult<List<RepayPlainBean>>> getRepayPlan(String uid, String order_id) {
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("uid", uid);
        // This call uses the key order_id, while getOrderDetail sends orderId; each key has to
        // match its own endpoint.
        baseParams.put("order_id", order_id);
        return orderApi.getRepayPlan(baseParams);
    }
}
