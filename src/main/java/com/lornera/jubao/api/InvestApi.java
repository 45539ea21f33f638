/*
 * Builds form parameters for the investment and debt-transfer endpoints and turns each reply into
 * an ApiResponse. Most methods put product.productCode under uid and product.productName under
 * login_token (getRepayPlan uses the key token), then send the map through requestForm with true.
 * Replies are handled in three ways. Most methods build a new typed response, copy code and
 * message into it and fill data from decryptAndParse. Four string-result methods overwrite data on
 * the raw response and return that same object. Four methods hand the map and a bean class to
 * requestData or requestList instead. The class has no fields, so each call stands alone.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyInvestEditReinvestBean;
import com.lornera.jubao.beans.InvMyInvestHalfMonthBean;
import com.lornera.jubao.beans.InvMyInvestMonthDetailBean;
import com.lornera.jubao.beans.InvMyReinvestListBean;
import com.lornera.jubao.beans.InvMyTransferInfoBean;
import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.beans.InvProductProfileBean;
import com.lornera.jubao.beans.InvRepayPlanBean;
import com.lornera.jubao.beans.InvTransferProductDetailBean;
import com.lornera.jubao.beans.InvTransferProductProfileBean;
import com.lornera.jubao.beans.PostP2PSubFilterBean;
import com.lornera.jubao.beans.month.InvNewMonthOrderDetailBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投资相关接口
 */

public class InvestApi extends BaseApi {
    /**
     * 获取回款计划
     */
    public ApiResponse<InvRepayPlanBean> getRepayPlan(ProductSummary product) {
        // Sends productName under the key token, whereas every other ProductSummary-based method
        // in this class uses login_token.
        String apiId = "3010";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("token", product.productName);

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<InvRepayPlanBean> result = new ApiResponse<InvRepayPlanBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, InvRepayPlanBean.class);
        return result;
    }


    /**
     * 获取复投列表
     *
     * @param type    状态
     */
    public ApiResponse<InvMyReinvestListBean> getReinvestList(ProductSummary product, int type) {
        String apiId = "3016";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        // type + "" gives the same text as String.valueOf, so 2 becomes "2". The value is sent
        // under the key state, not type.
        params.put("state", type + "");

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<InvMyReinvestListBean> result = new ApiResponse<InvMyReinvestListBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, new TypeReference<InvMyReinvestListBean>() {
        });
        return result;
    }

    /**
     * 获取投资详情
     *
     * @param orderId 订单id
     */
    public ApiResponse<InvMyInvestDetailBean> getInvestDetail(ProductSummary product, String orderId) {
        String apiId = "3005";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        // The order is sent under order_id with an underscore. updateReinvestSetting and
        // setOrderState use orderid instead.
        params.put("order_id", orderId);

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<InvMyInvestDetailBean> result = new ApiResponse<InvMyInvestDetailBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, InvMyInvestDetailBean.class);
        return result;
    }


    /**
     * 获取编辑复投标的详情
     */
    public ApiResponse<InvMyInvestEditReinvestBean> getEditReinvest(ProductSummary product, String orderId, int tpid) {
        String apiId = "3013";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        params.put("order_id", orderId);

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<InvMyInvestEditReinvestBean> result = new ApiResponse<InvMyInvestEditReinvestBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, InvMyInvestEditReinvestBean.class);
        return result;
    }

    /**
     * 更新复投设置
     *
     * @param termUpperLimit  期限上限
     * @param profitLowerLimit  收益下限
     * @param amount          金额
     * @param tpid            类型，为0时走3014接口，否则走3015接口
     * @param riskLevel       为true时传1，否则传2
     */
    public ApiResponse<String> updateReinvestSetting(ProductSummary product, String orderId, int termUpperLimit,
                                                     Double profitLowerLimit, BigDecimal amount, int tpid, boolean riskLevel) {
        // apiId is declared without a value and set by the tpid branch below; because both
        // branches assign it, the compiler accepts its use in requestForm.
        String apiId;
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        // The order id is sent under orderid, not order_id as in getInvestDetail; setOrderState
        // uses the same spelling.
        params.put("orderid", orderId);
        params.put("term_upper_limit", String.valueOf(termUpperLimit));
        // String.valueOf on a Double chooses the Object overload, so null is sent as the text
        // "null" and 8.5 is sent as "8.5".
        params.put("profit_lower_limit", String.valueOf(profitLowerLimit));
        // BigDecimal is turned into text by its toString, which can use exponent form: new
        // BigDecimal("1E+3") is sent as "1E+3", not "1000".
        params.put("amount", String.valueOf(amount));
        // The boolean maps to "1" when true and "2" when false; no other risk_level value is ever
        // sent.
        if (riskLevel) {
            params.put("risk_level", "1");
        } else {
            params.put("risk_level", "2");
        }

        // tpid only chooses the endpoint: 0 goes to 3014, and any other value, negative ones
        // included, goes to 3015. It is never put into the parameters.
        if (tpid == 0) {
            apiId = "3014";
        } else {
            apiId = "3015";
        }

        ApiResponse response = requestForm(apiId, params, true);
        // The raw response is reused: its data is overwritten with the decrypted String and the
        // same object is returned, so code and message come straight from requestForm.
        response.data = decryptAndParse((String) response.data, String.class);
        return response;
    }


    /**
     * 获取散标投资详情
     */
    public ApiResponse<InvProductDetailBean> getProductDetail(ProductSummary product, String loanId, String salePlat) {
        String apiId = "3002";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        params.put("id", loanId);
        params.put("sale_plat", salePlat);

        // Passes the map and the bean class to requestData, so the typed response is built there
        // rather than through the requestForm and decryptAndParse steps used above.
        return requestData(apiId, params, InvProductDetailBean.class);
    }


    /**
     * 获取债权转让信息
     *
     * @param orderId
     *            订单id
     */
    public ApiResponse<List<InvMyTransferInfoBean>> getTransferInfo(String orderId) {
        // No uid or login_token is sent; the order id is the only parameter.
        String apiId = "8007";
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<List<InvMyTransferInfoBean>> result = new ApiResponse<List<InvMyTransferInfoBean>>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, new TypeReference<List<InvMyTransferInfoBean>>() {
        });
        return result;
    }


    /**
     * 获取产品列表
     */
    public ApiResponse<List<InvProductProfileBean>> getProductList(String uid, int projectType, int page,
                                                                   String salePlat, String filterMinAmt, String filterPeriod,
                                                                   String filterAnnRev, List<PostP2PSubFilterBean> screening,
                                                                   String projectSort) {
        String apiId = "3001";
        // The map holds Object values because screening is a List of PostP2PSubFilterBean rather
        // than a string; every other entry is still a string or a null String.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // 产品分类
        params.put("project_type", String.valueOf(projectType));
        // 第几页
        params.put("page", String.valueOf(page));
        // 每页条数
        params.put("limit", String.valueOf(10));
        // 端口
        params.put("sale_plat", salePlat);
        // 最低投标金额
        params.put("filter_minAmt", filterMinAmt);
        // 年化收益筛选
        params.put("filter_annRev", filterAnnRev);
        // 项目期限筛选
        params.put("filter_period", filterPeriod);
        // 下拉子筛选
        params.put("screening", screening);
        // 排序
        params.put("project_sort", projectSort);

        // limit is always 10 whatever the caller wants, and page is sent even when zero or
        // negative. The map goes to requestList together with the element class.
        return requestList(apiId, params, InvProductProfileBean.class);
    }

    /**
     * 获取债转列表
     *
     * @param uid            用户id
     * @param page           页数
     * @param salePlat       端口
     * @param filterPeriod   项目期限筛选
     * @param filterAnnRev   年化收益筛选
     * @param filterMinAmt   最低投标金额
     * @param projectSort    排序
     */
    public ApiResponse<List<InvTransferProductProfileBean>> getTransferProductList(String uid, Integer page, String salePlat, String filterMinAmt,
                                                                                   String filterPeriod, String filterAnnRev, String projectSort) {
        String apiId = "8001";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        // String.valueOf on an Integer chooses the Object overload, so a null page is sent as the
        // text "null" rather than omitted.
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(10));
        // 端口
        params.put("sale_plat", salePlat);
        // 最低投标金额
        params.put("filter_minAmt", filterMinAmt);
        // 年化收益筛选
        params.put("filter_annRev", filterAnnRev);
        // 项目期限筛选
        params.put("filter_period", filterPeriod);
        // 排序
        params.put("project_sort", projectSort);

        // Like getProductList, this call relies on requestList with the element class instead of
        // decrypting here. Page size is fixed at 10.
        return requestList(apiId, params, InvTransferProductProfileBean.class);
    }

    /**
     * 获取立即投资结果
     *
     * @param orderId 订单id
     */
    public ApiResponse<String> getInvestOrderResult(ProductSummary product, String orderId) {
        String apiId = "3009";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        params.put("order_id", orderId);

        ApiResponse response = requestForm(apiId, params, true);
        // Same in-place pattern as updateReinvestSetting: data is replaced by the decrypted
        // String, and code and message stay as requestForm set them.
        response.data = decryptAndParse((String) response.data, String.class);
        return response;
    }


    /**
     * 设置订单状态
     *
     * @param orderId 订单id
     * @param state   状态
     */
    public ApiResponse<String> setOrderState(ProductSummary product, String orderId, int state) {
        String apiId = "3017";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        params.put("orderid", orderId);
        // state + "" turns the int into text, so 3 becomes "3"; the order id beside it uses the
        // key orderid.
        params.put("state", state + "");

        ApiResponse response = requestForm(apiId, params, true);
        response.data = decryptAndParse((String) response.data, String.class);
        return response;
    }


    /**
     * 获取债权转让详情
     *
     * @param salePlat 端口
     */
    public ApiResponse<InvTransferProductDetailBean> getTransferProductDetail(ProductSummary product, String orderId, String salePlat) {
        String apiId = "8002";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        // The orderId argument is sent under the key tpid, not order_id.
        params.put("tpid", orderId);
        params.put("sale_plat", salePlat);

        // requestData builds the typed response from the bean class, as in getProductDetail.
        return requestData(apiId, params, InvTransferProductDetailBean.class);
    }


    /**
     * 半个月息详细页面
     */
    public ApiResponse<InvMyInvestHalfMonthBean> getHalfMonthDetail(ProductSummary product, String orderId) {
        String apiId = "3011";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        params.put("order_id", orderId);

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<InvMyInvestHalfMonthBean> result = new ApiResponse<InvMyInvestHalfMonthBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, InvMyInvestHalfMonthBean.class);
        return result;
    }


    /**
     * 提交订单密码校验
     */
    public ApiResponse<String> checkTradePassword(ProductSummary product, String orderId, String password) {
        String apiId = "3012";
        Map<String, String> params = new HashMap<>();
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        params.put("order_id", orderId);
        // The password is put into the form exactly as given; this method applies no
        // transformation to it before requestForm.
        params.put("password", password);

        ApiResponse response = requestForm(apiId, params, true);
        // data is replaced with the decrypted String and the raw response object itself is
        // returned.
        response.data = decryptAndParse((String) response.data, String.class);
        return response;
    }


    /**
     * 获取月度标购买记录
     */
    public ApiResponse<List<InvMyInvestMonthDetailBean>> getMonthDetailList(ProductSummary product, String orderid) {
        String apiId = "3033";
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderid);
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<List<InvMyInvestMonthDetailBean>> result = new ApiResponse<>();
        result.code = response.code;
        result.message = response.message;

        result.data = decryptAndParse((String) response.data, new TypeReference<List<InvMyInvestMonthDetailBean>>() {
        });
        return result;
    }


    /**
     * 月度标订单详情
     */
    public ApiResponse<InvNewMonthOrderDetailBean> getMonthOrderDetail(ProductSummary product, String orderid) {
        String apiId = "3034";

        Map<String, String> params = new HashMap<>();
        // The order id is sent as son_order_id, and sale_plat is fixed to "2" here instead of
        // being taken from the caller as in getProductDetail.
        params.put("son_order_id", orderid);
        params.put("uid", product.productCode);
        params.put("login_token", product.productName);
        params.put("sale_plat", "2");

        ApiResponse response = requestForm(apiId, params, true);

        ApiResponse<InvNewMonthOrderDetailBean> result = new ApiResponse<InvNewMonthOrderDetailBean>();
        result.code = response.code;
        result.message = response.message;
        result.data = decryptAndParse((String) response.data, new TypeReference<InvNewMonthOrderDetailBean>() {
        });
        return result;
    }
}
