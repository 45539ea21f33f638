/*
 * Wraps the account-side coupon, gift-pack, points, sign-in, task and share endpoints. Every
 * method builds a fresh HashMap body whose "uid" is p.productCode plus a few endpoint-specific
 * fields, posts it through the inherited postRaw with the flag true and p.productName, and hands
 * the raw String response to the inherited convertResult. List results are converted with an
 * anonymous TypeReference so the element type survives erasure, while single beans and plain
 * strings use the Class overload. No fields are kept between calls, so the methods are independent
 * and can be called in any order.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.account.HttpApi;
import com.lornera.jubao.beans.InvOrderCardParserBean;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.beans.MarketDrawPointInfoBean;
import com.lornera.jubao.beans.MarketInvalidDrawPointCardBean;
import com.lornera.jubao.beans.MarketMyPointGiftBean;
import com.lornera.jubao.beans.MarketMyPointGiftCommodityBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.ui.account.SignEveryDayBean;
import com.lornera.jubao.ui.investment.purchase.success.InvProgressTaskBean;
import com.lornera.jubao.ui.market.coupon.rate.RateItemBean;
import com.lornera.jubao.ui.market.gifts.beans.HaveGiftEventBean;
import com.lornera.jubao.ui.market.gifts.beans.MyGiftPackBean;
import com.lornera.jubao.ui.market.invite.beans.MarketShareBoxBean;
import com.lornera.jubao.ui.market.invite.beans.WeChatShareBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 券/积分/签到/任务/分享 相关接口。
 */
public class AccountApi2 extends HttpApi {

    /**
     * 可提现券列表
     */
    public ApiResponse<List<MarketDrawPointCardBean>> getWithdrawCoupons(com.lornera.jubao.model.ProductSummary p) {
        // Only the account id is sent; the server picks which coupons to return.
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        ApiResponse<String> res = postRaw("/account/withdrawCouponsList", body, true, p.productName);
        return convertResult(res, new TypeReference<List<MarketDrawPointCardBean>>() {
        });
    }

    /**
     * 我的礼包列表
     */
    public ApiResponse<List<MyGiftPackBean>> getGiftBagList(com.lornera.jubao.model.ProductSummary p, int pageData, int pageSize, String type) {
        Map<String, Object> body = new HashMap<>();
        // page and limit go in as ints here, while getGiftCouponList sends them as strings.
        body.put("uid", p.productCode);
        body.put("page", pageData);
        body.put("limit", pageSize);
        // status is added only for a non-null type, so passing null sends just uid, page and limit
        // (for example page 1, limit 20 and no filter).
        if (type != null) {
            body.put("status", type);
        }
        ApiResponse<String> res = postRaw("/account/giftbag", body, true, p.productName);
        return convertResult(res, new TypeReference<List<MyGiftPackBean>>() {
        });
    }

    /**
     * The argument named page is sent as the "status" filter, and paging is fixed to page "1" with
     * limit "1000", so one call asks for a single large first page.
     */
    public ApiResponse<List<MarketMyPointGiftBean>> getGiftCouponList(com.lornera.jubao.model.ProductSummary p, String page) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        body.put("status", page);
        body.put("page", "1");
        body.put("limit", "1000");
        ApiResponse<String> res = postRaw("/account/coupon/giftCouponList", body, true, p.productName);
        return convertResult(res, new TypeReference<List<MarketMyPointGiftBean>>() {
        });
    }

    /**
     * 绑定优惠券/加息券
     */
    public ApiResponse<String> bindCoupon(com.lornera.jubao.model.ProductSummary p, String code, int couponType) {
        // couponType is sent as an int next to the code to bind, and the reply is converted to a
        // String rather than a bean.
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        body.put("code", code);
        body.put("couponType", couponType);
        ApiResponse<String> res = postRaw("/account/coupon/bindCoupon", body, true, p.productName);
        return convertResult(res, String.class);
    }

    public ApiResponse<InvOrderCardParserBean> getUsableCoupons(com.lornera.jubao.model.ProductSummary p, String uid, int type, Integer projectType, Integer shares) {
        // The account id comes from p.productCode, while the uid argument is sent under
        // "productId".
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        body.put("productId", uid);
        // String.valueOf on a null Integer yields the text "null", so a null argument still adds
        // these keys with that literal value instead of leaving them out.
        body.put("productShares", String.valueOf(projectType));
        body.put("salePlat", String.valueOf(shares));
        body.put("type", type);
        ApiResponse<String> res = postRaw("/account/coupon/usableList", body, true, p.productName);
        return convertResult(res, InvOrderCardParserBean.class);
    }

    /**
     * 90天内失效码券
     */
    public ApiResponse<List<MarketInvalidDrawPointCardBean>> getInvalidWithdrawCoupons(com.lornera.jubao.model.ProductSummary p) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        // The 90-day window is sent as a fixed int, so callers cannot ask for another range.
        body.put("day", 90);
        ApiResponse<String> res = postRaw("/account/withdrawCouponsListByType", body, true, p.productName);
        return convertResult(res, new TypeReference<List<MarketInvalidDrawPointCardBean>>() {
        });
    }

    /**
     * 礼包商品列表
     */
    public ApiResponse<List<com.lornera.jubao.beans.MarketMyPointGiftCommodityBean>> getGiftGoodsList(com.lornera.jubao.model.ProductSummary p, String gcid) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        // gcid is forwarded unchanged and picks which gift's goods are listed.
        body.put("gcid", gcid);
        ApiResponse<String> res = postRaw("/account/coupon/giftGoodsList", body, true, p.productName);
        return convertResult(res, new TypeReference<List<MarketMyPointGiftCommodityBean>>() {
        });
    }

    /**
     * 提现券积分信息
     */
    public ApiResponse<MarketDrawPointInfoBean> getWithdrawIntegral(com.lornera.jubao.model.ProductSummary p) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        ApiResponse<String> res = postRaw("/account/withdrawCouponsIntegral", body, true, p.productName);
        return convertResult(res, MarketDrawPointInfoBean.class);
    }

    /**
     * 兑换礼品券
     */
    public ApiResponse<String> exchangeGiftCoupon(com.lornera.jubao.model.ProductSummary p, String voucherCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        body.put("code", voucherCode);
        ApiResponse<String> res = postRaw("/account/coupon/exchangeGiftCoupon", body, true, p.productName);
        return convertResult(res, String.class);
    }

    public ApiResponse<String> touchSendCoupon(com.lornera.jubao.model.ProductSummary p) {
        // Sends only the account id, and the reply is taken as a String with no bean mapping.
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        ApiResponse<String> res = postRaw("/account/touchSendCoupon", body, true, p.productName);
        return convertResult(res, String.class);
    }

    public ApiResponse<InvProgressTaskBean> getInvestTask(com.lornera.jubao.model.ProductSummary p, String orderId) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        // The order id goes under the snake_case key "order_id", unlike the camelCase keys used by
        // the /account endpoints.
        body.put("order_id", orderId);
        ApiResponse<String> res = postRaw("/newUser/invest", body, true, p.productName);
        return convertResult(res, InvProgressTaskBean.class);
    }

    public ApiResponse<MarketShareBoxBean> getInviteTask(com.lornera.jubao.model.ProductSummary p) {
        // Like the sign-in, activity and share calls below, this sends only uid and differs only
        // in path and result bean.
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        ApiResponse<String> res = postRaw("/newUser/inviteTask", body, true, p.productName);
        return convertResult(res, MarketShareBoxBean.class);
    }

    public ApiResponse<SignEveryDayBean> getSignStatus(com.lornera.jubao.model.ProductSummary p) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        ApiResponse<String> res = postRaw("/account/userSignStatus", body, true, p.productName);
        return convertResult(res, SignEveryDayBean.class);
    }

    public ApiResponse<HaveGiftEventBean> getGiftEventStatus(com.lornera.jubao.model.ProductSummary p) {
        // Returns whether a gift activity applies to this account, mapped into HaveGiftEventBean.
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        ApiResponse<String> res = postRaw("/account/judgmentActivity", body, true, p.productName);
        return convertResult(res, HaveGiftEventBean.class);
    }

    public ApiResponse<WeChatShareBean> getWeChatShare(com.lornera.jubao.model.ProductSummary p) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        ApiResponse<String> res = postRaw("/account/weChatShare", body, true, p.productName);
        return convertResult(res, WeChatShareBean.class);
    }

    /**
     * 加息券列表
     */
    public ApiResponse<List<RateItemBean>> getInterestRates(com.lornera.jubao.model.ProductSummary p) {
        Map<String, Object> body = new HashMap<>();
        // page 1 and limit 1000 are fixed ints, so the whole list is requested in one call with no
        // paging by the caller.
        body.put("uid", p.productCode);
        body.put("page", 1);
        body.put("limit", 1000);
        ApiResponse<String> res = postRaw("/account/coupon/interestRatesList", body, true, p.productName);
        return convertResult(res, new TypeReference<List<RateItemBean>>() {
        });
    }
}
