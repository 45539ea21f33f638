/*
 * Wraps the investment, insurance, redemption and repay-plan endpoints. Each method fills a
 * HashMap of arguments, posts it through the inherited postRaw with true as the third argument,
 * and converts the string response with convertResult, using a TypeReference where a list comes
 * back. The fourth postRaw argument is one of three things: the ProductSummary's productName for
 * user-bound calls, null for the public lists, or, in listGoldProjects, the current user's token
 * from UserManager. Every method that takes a ProductSummary dereferences it directly, except
 * listRecommendations, which accepts null.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.lornera.jubao.account.HttpApi;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemDetailBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemRequestBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemResultBean;
import com.lornera.jubao.beans.InvProductProfileBean;
import com.lornera.jubao.beans.P2PFilterBean;
import com.lornera.jubao.beans.investment.AggregationFilterBean;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.beans.investment.InsureOrderProfileBean;
import com.lornera.jubao.beans.investment.ProductGroupBean;
import com.lornera.jubao.beans.investment.ProductSortBean;
import com.lornera.jubao.beans.investment.StableRookieInfoBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.investment.insurance.order.detail.surrender.GurSurrenderBean;
import com.lornera.jubao.ui.investment.insurance.order.detail.surrender.SurrenderSuccessBean;
import com.lornera.jubao.ui.investment.recommend.bean.RecommendBean;
import com.lornera.jubao.ui.investment.stable.order.InvMyInvestRepayPlanBean;
import com.lornera.jubao.ui.investment.transfer.detail.plan.DelayPayPlanBean;
import com.lornera.jubao.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestApi2  extends HttpApi {

    /**
     * No arguments are posted here: a null map and a null fourth argument are passed.
     */
    public ApiResponse<List<P2PFilterBean>> listP2PFilters() {
        return convertResult(postRaw("/project/screening", null, true, null),
                new TypeReference<List<P2PFilterBean>>(){});
    }


    public ApiResponse<List<ProductSortBean>> listProductSorts(int type) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("productType",type);

        return convertResult(postRaw("/project/projectSortList", args, true, null),
                new TypeReference<List<ProductSortBean>>(){});
    }

    /**
     * state is sent as the order type and id as the page number, with a fixed page size of 10, all
     * as Integer values.
     */
    public ApiResponse<InsureOrderProfileBean> listInsuranceOrders(ProductSummary product, int state, int id) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("type", state);
        args.put("page", id);
        args.put("limit", 10);

        ApiResponse<String> response = postRaw("/insurance/order/list", args, true,
                product.productName);
        return convertResult(response, InsureOrderProfileBean.class);
    }

    /**
     * Requests the surrender amount, keyed by the order's orderNo and policyNo, with both
     * IsCancelPolicy and IsWithdrawAll fixed at 1.
     */
    public ApiResponse<GurSurrenderBean> getSurrenderQuote(ProductSummary product, InsureOrderDetailBean bean) {
        Map<String, Object> args = new HashMap<>();
        args.put("OrderId", bean.orderNo);
        args.put("PolicyNo", bean.policyNo);
        args.put("IsCancelPolicy", 1);
        args.put("IsWithdrawAll", 1);

        ApiResponse<String> response = postRaw("/insurance/surrenderMoney", args, true,
                product.productName);
        return convertResult(response, GurSurrenderBean.class);

    }

    /**
     * Mixes the two beans. The order and policy numbers come from the order detail. RefundNo (the
     * quote's orderId), WithdrawMoney, AvailableMoney, PolicyValue and IsCancelPolicy come from a
     * GurSurrenderBean such as the one getSurrenderQuote returns. IsWithdrawAll stays fixed at 1,
     * as in the quote request.
     */
    public ApiResponse<SurrenderSuccessBean> submitSurrender(ProductSummary product, InsureOrderDetailBean bean, GurSurrenderBean gurSurrenderBean) {
        Map<String, Object> args = new HashMap<>();
        args.put("OrderId", bean.orderNo);
        args.put("RefundNo", gurSurrenderBean.orderId);
        args.put("PolicyNo", bean.policyNo);
        args.put("WithdrawMoney", gurSurrenderBean.withdrawMoney);
        args.put("AvailableMoney", gurSurrenderBean.availableMoney);
        args.put("IsCancelPolicy", gurSurrenderBean.isCancelPolicy);
        args.put("IsWithdrawAll", 1);
        args.put("PolicyValue", gurSurrenderBean.policyValue);

        ApiResponse<String> response = postRaw("/insurance/surrenderOrder", args, true,
                product.productName);
        return convertResult(response, SurrenderSuccessBean.class);

    }


    /**
     * The orderNo argument is sent under the key policy_no.
     */
    public  ApiResponse<InsureOrderDetailBean> getInsuranceOrderDetail(ProductSummary product, String orderNo) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("policy_no", orderNo);

        ApiResponse<String> response = postRaw("/insurance/order/detail", args, true,
                product.productName);
        return convertResult(response, InsureOrderDetailBean.class);


    }

    /**
     * state is passed as versionDifference. listRepayPlanDetails posts to the same path without
     * that key and reads the reply as a list instead of one bean.
     */
    public  ApiResponse<InvMyInvestRepayPlanBean> getRepayPlan(ProductSummary product, String id, int state) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("order_id", id);
        args.put("versionDifference", state);

        ApiResponse<String> response = postRaw("/account/repayplan", args, true,
                product.productName);
        return convertResult(response, InvMyInvestRepayPlanBean.class);
    }


    /**
     * id is not read. token is sent as specialId and state as type, and productName goes both as
     * the login_token field and as the postRaw argument.
     */
    public  ApiResponse<List<InvMyInvestNewMonthRedeemDetailBean>> listRedeemRecords(ProductSummary product, String id, String token, int state) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("login_token",product.productName);
        args.put("specialId", token);
        args.put("type", state);

        ApiResponse<String> response = postRaw("/order/redeemRecord", args, true,
                product.productName);
        return convertResult(response, new TypeReference<List<InvMyInvestNewMonthRedeemDetailBean>>(){});
    }

    /**
     * Sends uid, and id as salePlat, with null as the fourth postRaw argument, so no
     * ProductSummary is needed.
     */
    public  ApiResponse<StableRookieInfoBean> encodeRequest(String uid, String id) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", uid);
        args.put("salePlat", id);

        ApiResponse<String> response = postRaw("/project/noviceExclusive", args, true,
                null);
        return convertResult(response, StableRookieInfoBean.class);
    }


    public  ApiResponse<List<ProductGroupBean>> listGoldProjects(String uid, String salePlat, int showPosition) {
        Map<String, Object> args = new HashMap<>();

        // uid is added only when non-empty, and the same test below picks which fourth argument
        // postRaw gets.
        if (!CommonUtil.isEmpty(uid)){
            args.put("uid", uid);
        }
        args.put("salePlat", salePlat);
        // versionDifference is fixed at the string "2" here, whereas getRepayPlan takes it from
        // the caller.
        args.put("versionDifference", "2");
        args.put("showPosition", showPosition);

        ApiResponse<String> response = null;
        // This branch reads the token from UserManager's current user and calls toString on it, so
        // that user and its token must be non-null. An empty uid posts with null instead.
        if (!CommonUtil.isEmpty(uid)){
            response = postRaw("/project/goldProjectListType", args, true,
                    UserManager.getInstance().getUser().getToken().toString());
        }else{
            response = postRaw("/project/goldProjectListType", args, true,
                    null);
        }

        return convertResult(response, new TypeReference<List<ProductGroupBean>>(){});
    }

    /**
     * uid is put even when null or empty. page and the fixed limit of 10 go as strings, so page 3
     * is sent as "3".
     */
    public  ApiResponse<List<InvProductProfileBean>> listAggregationProjects(String uid, String salePlat, String id, int page) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", uid);
        args.put("page", String.valueOf(page));
        args.put("limit", String.valueOf(10));
        args.put("salePlat", salePlat);
        args.put("aggregationListId", id);

        ApiResponse<String> response = postRaw("/project/projectAggregationList", args, true, null);

        return convertResult(response, new TypeReference<List<InvProductProfileBean>>(){});
    }

    public  ApiResponse<AggregationFilterBean> getRapidInvestList() {
        ApiResponse<String> response = postRaw("/project/rapidInvestList", null, true,null);

        return convertResult(response, AggregationFilterBean.class);
    }

    public  ApiResponse<List<InvMyInvestDetailRepayPlanBean>> listRepayPlanDetails(ProductSummary product, String orderId) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("order_id", orderId);

        ApiResponse<String> response  = postRaw("/account/repayplan", args, true,
                product.productName);
        return convertResult(response, new TypeReference<List<InvMyInvestDetailRepayPlanBean>>(){});
    }


    /**
     * A null product is allowed: uid becomes an empty string and postRaw gets null instead of a
     * productName.
     */
    public  ApiResponse<List<RecommendBean>> listRecommendations(ProductSummary product, String productType, int salePlat) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product==null?"":product.productCode);
        args.put("recommendType", productType);
        args.put("salePlat", salePlat);

        ApiResponse<String> response = postRaw("/invest/recommend", args, true, product==null?null:product.productName);

        return convertResult(response, new TypeReference<List<RecommendBean>>(){});
    }


    /**
     * principal is sent as redeemShare and amount as type. specialId, type and login_token use the
     * same keys as in applyRedeem and listRedeemRecords.
     */
    public  ApiResponse<InvMyInvestNewMonthRedeemResultBean> redeemInvestment(ProductSummary product, String orderId, String principal, int amount) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("login_token",product.productName);
        args.put("specialId", orderId);
        args.put("redeemShare", principal);
        args.put("type", amount);

        ApiResponse<String> response  = postRaw("/order/redeem", args, true,
                product.productName);
        return convertResult(response, InvMyInvestNewMonthRedeemResultBean.class);
    }

    /**
     * delayPayment is sent as project_id.
     */
    public  ApiResponse<DelayPayPlanBean> getDelayPayPlan(ProductSummary product, String delayPayment) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("project_id", delayPayment);

        ApiResponse<String> response = postRaw("/account/openLetterPaymentScheme", args, true,
                product.productName);
        return convertResult(response, DelayPayPlanBean.class);
    }


    /**
     * amount goes as type beside the order's specialId, and sale_plat is fixed to the string "2".
     */
    public  ApiResponse<InvMyInvestNewMonthRedeemRequestBean> applyRedeem(ProductSummary product, String orderId, int amount) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("specialId", orderId);
        args.put("type", amount);
        args.put("login_token",product.productName);
        args.put("sale_plat", "2");

        ApiResponse<String> response = postRaw("/order/redeemApply", args, true,
                product.productName);
        return convertResult(response, InvMyInvestNewMonthRedeemRequestBean.class);

    }

}
