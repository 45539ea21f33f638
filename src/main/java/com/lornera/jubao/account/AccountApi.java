/*
 * Wraps account, bank card, order, insurance, authorization and push-setting endpoints as
 * ApiResponse-returning calls. Most methods build a fresh HashMap of fields, taking uid from a
 * ProductSummary's productCode. They send it through the inherited postRaw, or upload for the two
 * file methods, passing true and the summary's productName. The raw response then goes to
 * convertResult with a bean class, or with a TypeReference when the result is a generic List. The
 * class declares no fields, so calls share no state here and need no particular order.
 */
package com.lornera.jubao.account;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.ActAssetsIncomeBean;
import com.lornera.jubao.beans.ActAssetsMonthlyBillBean;
import com.lornera.jubao.beans.ActRiskValueBean;
import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.beans.GanNanCheckBean;
import com.lornera.jubao.beans.InvFundJobBean;
import com.lornera.jubao.beans.InvInsureProfileBean;
import com.lornera.jubao.beans.InvMyInsureDetailBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.beans.PushSettingBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoAllBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.beans.depository.DepUnbindFileResultBean;
import com.lornera.jubao.beans.order.InvOrderStatusQueryBean;
import com.lornera.jubao.beans.user.ActInfoHeadImageBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.net.http.OkHttpConnection;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.account.WalletInfoBean;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.account.open.multiple.MultiAuthBean;
import com.lornera.jubao.ui.account.open.multiple.MultiAuthRequestBean;
import com.lornera.jubao.ui.authority.AuthorityCheckBean;
import com.lornera.jubao.ui.sensor.SensorConstants;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In each method that takes a ProductSummary, its productCode usually becomes the uid field and
 * its productName is passed as postRaw's fourth argument. A null summary therefore throws
 * NullPointerException in every such method except getInsuranceProducts.
 */
public class AccountApi extends HttpApi {

    /**
     * Copies OrderInfo fields into the invest request by the fixed mapping below, for example
     * orderNo goes out as productId and title as cardId. orderInfo.user must be non-null because
     * it supplies both uid and the productName argument. secondChannel is sent as an empty string
     * and firstChannel as 2. The three tracking fields are read from SensorConstants at call time.
     */
    public ApiResponse<UrlBean> createInvestOrder(OrderInfo orderInfo) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", orderInfo.user.productCode);
        requestParams.put("productId", orderInfo.orderNo);
        requestParams.put("shares", orderInfo.orderType);
        requestParams.put("cardId", orderInfo.title);
        requestParams.put("salePlat", orderInfo.payType);
        requestParams.put("secondChannel", "");
        requestParams.put("firstChannel", 2);
        requestParams.put("luckyMoney", orderInfo.couponAmount);
        requestParams.put("couponType", orderInfo.status);
        requestParams.put("couponInterest", orderInfo.amount);
        requestParams.put("firstEntrance", SensorConstants.FirstEntrance);
        requestParams.put("secondEntrance", SensorConstants.SecondEntrance);
        requestParams.put("moduleName", SensorConstants.ModuleName);
        ApiResponse response = postRaw("/order/invest", requestParams, true, orderInfo.user.productName);
        return convertResult(response, UrlBean.class);
    }
    // 获取银行卡详情
    public ApiResponse<DepBankCardInfoBean> getBankCardDetail(ProductSummary fund) {
        // Only the uid is sent. The reply is converted to one DepBankCardInfoBean, the same type
        // whose cardNo, bankCode and mobile bindBankCard and openBankAccount send.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        ApiResponse response = postRaw("/account/bankCard/detail", requestParams, true, fund.productName);
        return convertResult(response, DepBankCardInfoBean.class);
    }

    // 获取银行卡列表
    public ApiResponse<List<BankCardBean>> getBankCardList(ProductSummary fund, int businessType) {
        // businessType is sent only when positive, so 0 or a negative value leaves the key out.
        // The anonymous TypeReference subclass keeps the List<BankCardBean> element type at
        // runtime, which a plain Class literal cannot express.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        if (businessType > 0) requestParams.put("businessType", businessType);
        ApiResponse response = postRaw("/account/bank/listquota", requestParams, true, fund.productName);
        return convertResult(response, new TypeReference<List<BankCardBean>>() {
        });
    }

    // 获取月账单
    public ApiResponse<ActAssetsMonthlyBillBean> getMonthlyBill(ProductSummary productSummary, int year, int month) {
        // Year and month go out as decimal strings with no padding, so month 3 is sent as "3", not
        // "03".
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", productSummary.productCode);
        requestParams.put("year", String.valueOf(year));
        requestParams.put("month", String.valueOf(month));
        ApiResponse response = postRaw("/account/monthlyBill", requestParams, true, productSummary.productName);
        return convertResult(response, ActAssetsMonthlyBillBean.class);
    }
    /**
     * Uses a String-valued map because upload takes string form fields next to the file. type is
     * converted with String.valueOf, and errorCallback is handed to upload unchanged, as in
     * uploadHeadPortrait.
     */
    public ApiResponse<DepUnbindFileResultBean> uploadUnbindCardFile(ProductSummary productSummary, int type, File file, OkHttpConnection.ErrorCallback errorCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", productSummary.productCode);
        params.put("type", String.valueOf(type));
        ApiResponse response = upload("/account/unbindCardFile/upload", params, productSummary.productName, file, errorCallback);
        return convertResult(response, DepUnbindFileResultBean.class);
    }

    // 获取保险数据
    public ApiResponse<List<InvInsureProfileBean>> getInsuranceProducts(ProductSummary productSummary, int pageNo, String minPrice, String term, String rate) {
        // productSummary may be null here: uid is then left out, and postRaw gets an empty string
        // instead of a productName. Page size is fixed at 10, and the three filters are sent as
        // given, null included.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        if(productSummary != null) {
            requestParams.put("uid", productSummary.productCode);
        }
        requestParams.put("page", pageNo);
        requestParams.put("page_num", 10);
        requestParams.put("filter_minAmt", minPrice);
        requestParams.put("filter_rate", rate);
        requestParams.put("filter_term", term);
        ApiResponse response = postRaw("/insurance/products", requestParams, true, "");
        return convertResult(response, new TypeReference<List<InvInsureProfileBean>>() {
        });
    }

    // 绑卡
    public ApiResponse<UrlBean> bindBankCard(ProductSummary fund, DepBankCardInfoBean depBankCardInfoBean) {
        // firstChannel 2 and secondChannel 0 are sent as integers, whereas createInvestOrder sends
        // secondChannel as an empty string.
        Map<String, Object> requestParams = new HashMap<String, Object>();
       requestParams.put("uid", fund.productCode);
        requestParams.put("cardNo", depBankCardInfoBean.cardNo);
        requestParams.put("bankCode", depBankCardInfoBean.bankCode);
        requestParams.put("mobile", depBankCardInfoBean.mobile);
        requestParams.put("firstChannel", 2);
        requestParams.put("secondChannel", 0);
        ApiResponse response = postRaw("/account/Card/bind", requestParams, true, fund.productName);
        return convertResult(response, UrlBean.class);
    }

    // 开户
    @Deprecated
    public ApiResponse<UrlBean> openBankAccount(ProductSummary fund, DepBankCardInfoBean depBankCardInfoBean, boolean isAuthentication) {
        // Sends the same card fields as bindBankCard to /account/openAccount. automaticAuthorize
        // is 1 when isAuthentication is true and 0 otherwise. openAccountWithAuth posts to the
        // same path with more fields.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        requestParams.put("cardNo", depBankCardInfoBean.cardNo);
        requestParams.put("bankCode", depBankCardInfoBean.bankCode);
        requestParams.put("mobile", depBankCardInfoBean.mobile);
        requestParams.put("firstChannel", 2);
        requestParams.put("secondChannel", 0);
        if (isAuthentication) {
            requestParams.put("automaticAuthorize", 1);
        } else {
            requestParams.put("automaticAuthorize", 0);
        }
        ApiResponse response = postRaw("/account/openAccount", requestParams, true, fund.productName);
        return convertResult(response, UrlBean.class);
    }

    /**
     * Builds the same request as openBankAccount, plus two extra fields. businessType is always
     * sent, even when zero. The MultiAuthRequestBean's userInfo object goes under userUpdateInfo.
     */
    public ApiResponse<UrlBean> openAccountWithAuth(ProductSummary fund, MultiAuthRequestBean authBean, boolean isAuthentication,int businessType) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", fund.productCode);
        requestParams.put("cardNo", authBean.cardNo);
        requestParams.put("bankCode", authBean.bankCode);
        requestParams.put("mobile", authBean.mobile);
        requestParams.put("firstChannel", 2);
        requestParams.put("secondChannel", 0);
        if (isAuthentication) {
            requestParams.put("automaticAuthorize", 1);
        } else {
            requestParams.put("automaticAuthorize", 0);
        }
        requestParams.put("businessType",businessType);
        requestParams.put("userUpdateInfo",authBean.userInfo);
        ApiResponse response = postRaw("/account/openAccount", requestParams, true, fund.productName);
        return convertResult(response, UrlBean.class);
    }

    // 用户上传头像
    public ApiResponse<ActInfoHeadImageBean> uploadHeadPortrait(ProductSummary fund, File file, OkHttpConnection.ErrorCallback errorCallback) {
        // Sends only the uid as a form field next to the file. The reply is read as an
        // ActInfoHeadImageBean.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", fund.productCode);
        ApiResponse response = upload("/account/uploadHeadPortrait", params, fund.productName, file, errorCallback);
        return convertResult(response, ActInfoHeadImageBean.class);
    }

    // 获取投资列表
    public ApiResponse<InvMyInvestProfileBean> getMyInvestOrders(ProductSummary fund, Integer status, int screeningRuleId, Integer page,Integer type) {
        // type is an Integer compared with ==, which unboxes it, so a null type throws
        // NullPointerException. Only 1, 2 or 3 is sent; any other value leaves the key out. A null
        // status or page is put as a null value rather than omitted, and limit is fixed at "10".
        Map<String, Object> requestParams = new HashMap<String, Object>();
        if (type == 1 || type == 2 || type == 3) requestParams.put("type", type);
        requestParams.put("screeningRuleId", screeningRuleId);
        requestParams.put("uid", fund.productCode);
        requestParams.put("status", status == null ? null : String.valueOf(status));
        requestParams.put("page", page == null ? null : String.valueOf(page));
        requestParams.put("limit", String.valueOf(10));
        ApiResponse response = postRaw("/order/list", requestParams, true, fund.productName);
        return convertResult(response, InvMyInvestProfileBean.class);

    }

    // 保险详情
    public ApiResponse<InvMyInsureDetailBean> getMyInsureDetail(ProductSummary fund, String policyNo) {
        // The policy number goes out under the snake_case key policy_no, unlike most keys in this
        // class.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        requestParams.put("policy_no", policyNo);
        ApiResponse response = postRaw("/insurance/order/detail", requestParams, true, fund.productName);
        return convertResult(response, InvMyInsureDetailBean.class);
    }

    // 申请转让
    public ApiResponse<UrlBean> applyTransfer(ProductSummary fund, String orderNo, String programmeId) {
        // orderNo is sent as orderId and programmeId as transferId.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        requestParams.put("orderId", orderNo);
        requestParams.put("transferId", programmeId);
        ApiResponse response = postRaw("/order/transferApplay", requestParams, true, fund.productName);
        return convertResult(response, UrlBean.class);
    }

    // 提现
    public ApiResponse<UrlBean> withdraw(ProductSummary fund, String money, String id, int businessType) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        // money is parsed with Double.parseDouble before sending, so "100.50" goes out as the
        // number 100.5. A null or non-numeric string throws before any request is made.
        requestParams.put("cash", Double.parseDouble(money));
        requestParams.put("withrawCouponId", id);
        requestParams.put("businessType", businessType);
        requestParams.put("firstChannel", 2);
        requestParams.put("secondChannel", 0);
        ApiResponse response = postRaw("/account/withdraw", requestParams, true, fund.productName);
        return convertResult(response, UrlBean.class);
    }

    // 申请解绑
    public ApiResponse<String> applyUnbindCard(ProductSummary fund, String idcard_picurl, String idcard_front_picurl, String idcard_reverse_picurl) {
        // The three string parameters are sent under keys matching their own names, and the reply
        // is converted to a plain String.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        requestParams.put("idcard_picurl", idcard_picurl);
        requestParams.put("idcard_front_picurl", idcard_front_picurl);
        requestParams.put("idcard_reverse_picurl", idcard_reverse_picurl);
        ApiResponse response = postRaw("/account/unbindCardApply", requestParams, true, fund.productName);
        return convertResult(response, String.class);
    }

    // 更新推送设置
    public ApiResponse<String> updatePushSettings(ProductSummary productSummary, List<PushSettingBean> pushSettingBean) {
        // The list is put under ret as is. The raw postRaw response is returned without
        // convertResult, unlike the other calls. listPushMessages reads the same PushSettingBean
        // type back.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", productSummary.productCode);
        requestParams.put("ret", pushSettingBean);
        return postRaw("/market/messagePushUpdate", requestParams, true, productSummary.productName);
    }

    /**
     * authItems carries the whole DepAuthorizeInfoBean list, and businessType is sent even when
     * zero. cancelInvestAuth sends the same shape to another path.
     */
    public ApiResponse<UrlBean> applyInvestAuth(ProductSummary productSummary, List<DepAuthorizeInfoBean> authArray, int businessType) {
        Map<String, Object> requestParam = new HashMap<String, Object>();
        requestParam.put("uid", productSummary.productCode);
        requestParam.put("authItems", authArray);
        requestParam.put("businessType", businessType);
        ApiResponse response = postRaw("/account/investAuthApply", requestParam, true, productSummary.productName);
        return convertResult(response, UrlBean.class);
    }

    // 充值
    public ApiResponse<UrlBean> charge(DepChargeActivity.ChargeParams chargeParam) {
        // Both channel fields come from chargeParam here, instead of the fixed 2 and 0 used
        // elsewhere. businessType is added only when positive, and chargeParam.account must be
        // non-null because it supplies uid and productName.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", chargeParam.account.productCode);
        requestParams.put("cash", chargeParam.amount);
        requestParams.put("bankCode", chargeParam.bankCode);
        requestParams.put("cardNo",chargeParam.cardNo);
        requestParams.put("firstChannel", chargeParam.chargeType);
        requestParams.put("secondChannel", chargeParam.source);
        if (chargeParam.businessType > 0) requestParams.put("businessType",chargeParam.businessType);
        ApiResponse response = postRaw("/account/charge", requestParams, true, chargeParam.account.productName);
        return convertResult(response, UrlBean.class);
    }

    //查询卡限额
    public ApiResponse<BankCardBean> queryCardBinLimit(String cardNo, ProductSummary productSummary, int businessType) {
        // The card number goes under bankCardNo, not the cardNo key used by the bind and open
        // calls. businessType is added only when positive.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("bankCardNo",cardNo);
        requestParams.put("uid", productSummary.productCode);
        if (businessType > 0) requestParams.put("businessType",businessType);
        ApiResponse response = postRaw("/account/bank/cardBinLimitQuery", requestParams, true, productSummary.productName);
        return convertResult(response, BankCardBean.class);
    }

    // 申请受让
    public ApiResponse<UrlBean> createTransferInvest(OrderInfo orderInfo) {
        // Builds the same fields as createInvestOrder minus couponType and couponInterest. It then
        // adds programme_id from orderInfo.note only when CommonUtil.isEmpty reports the note as
        // non-empty, so an empty note leaves the key out.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", orderInfo.user.productCode);
        requestParams.put("productId", orderInfo.orderNo);
        requestParams.put("shares", orderInfo.orderType);
        requestParams.put("cardId", orderInfo.title);
        requestParams.put("salePlat", orderInfo.payType);
        requestParams.put("secondChannel", "");
        requestParams.put("firstChannel", 2);
        requestParams.put("luckyMoney", orderInfo.couponAmount);
        requestParams.put("firstEntrance", SensorConstants.FirstEntrance);
        requestParams.put("secondEntrance", SensorConstants.SecondEntrance);
        requestParams.put("moduleName", SensorConstants.ModuleName);
        if(!CommonUtil.isEmpty(orderInfo.note))
            requestParams.put("programme_id", orderInfo.note);
        ApiResponse response = postRaw("/order/transferInvest", requestParams, true, orderInfo.user.productName);
        return convertResult(response, UrlBean.class);
    }

    // 主动解绑
    public ApiResponse<UrlBean> unbindCard(ProductSummary fund) {
        // Needs only the uid. Unlike applyUnbindCard it sends no extra fields, and it returns a
        // UrlBean.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        ApiResponse response = postRaw("/account/unbindCard", requestParams, true, fund.productName);
        return convertResult(response, UrlBean.class);
    }

    // 投资授权列表
    public ApiResponse<List<DepAuthorizeInfoAllBean>> listInvestAuths(ProductSummary fund, int businessType) {
        // businessType follows the same positive-only rule as getBankCardList. The reply is a list
        // of DepAuthorizeInfoAllBean, a different type from the DepAuthorizeInfoBean items that
        // applyInvestAuth and cancelInvestAuth send.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        if (businessType > 0) requestParams.put("businessType",businessType);
        ApiResponse response = postRaw("/account/investAuthList", requestParams, true, fund.productName);
        return convertResult(response, new TypeReference<List<DepAuthorizeInfoAllBean>>() {
        });
    }

    // 撤销委托授权
    public ApiResponse<String> cancelInvestAuth(ProductSummary fund, List<DepAuthorizeInfoBean> authArray, int businessType) {
        // Mirrors applyInvestAuth's fields but posts to /account/investAuthCancel and reads the
        // reply as a String.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", fund.productCode);
        requestParams.put("authItems", authArray);
        requestParams.put("businessType", businessType);
        ApiResponse response = postRaw("/account/investAuthCancel", requestParams, true, fund.productName);
        return convertResult(response, String.class);
    }

    // 迁移绑卡
    public ApiResponse<UrlBean> migrateBindCard(ProductSummary fund) {
        // Sends only the uid and returns a UrlBean, like unbindCard and updateTradePassword.
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", fund.productCode);
        ApiResponse response = postRaw("/account/migrateBindCard", requestParams, true, fund.productName);
        return convertResult(response, UrlBean.class);
    }

    // 获取筛选项
    public ApiResponse<List<InvOrderStatusQueryBean>> listOrderScreenings(ProductSummary fund, int type) {
        // No uid is sent here: fund supplies only the productName argument. type goes out as a
        // string under orderType.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("orderType", String.valueOf(type));
        ApiResponse response = postRaw("/order/orderScreeningList", requestParams, true, fund.productName);
        return convertResult(response, new TypeReference<List<InvOrderStatusQueryBean>>() {
        });
    }


    // 更新交易密码
    public ApiResponse<UrlBean> updateTradePassword(ProductSummary productSummary) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", productSummary.productCode);
        ApiResponse response = postRaw("/account/tradePwd/update", requestParam, true, productSummary.productName);
        return convertResult(response, UrlBean.class);
    }

    // 查询授权状态
    public ApiResponse<GanNanCheckBean> checkGanNanAuth(ProductSummary productSummary, int goldType) {
        // gold_type is added only when goldType is positive, the same rule used by applyGanNanAuth
        // and getAuthProtocol.
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", productSummary.productCode);
        if (goldType > 0) {
            requestParam.put("gold_type", goldType);
        }
        ApiResponse response = postRaw("/account/ganNanAuthCheck", requestParam, true, productSummary.productName);
        return convertResult(response, GanNanCheckBean.class);
    }

    // 更新手机号码
    public ApiResponse<UrlBean> updateMobile(ProductSummary productSummary) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", productSummary.productCode);
        ApiResponse response = postRaw("/account/mobile/update", requestParams, true, productSummary.productName);
        return convertResult(response, UrlBean.class);
    }

    // 申请授权
    public ApiResponse<String> applyGanNanAuth(ProductSummary productSummary, int goldType) {
        // Sends the same fields as checkGanNanAuth but to /account/ganNanAuth, and reads the reply
        // as a String.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", productSummary.productCode);
        if (goldType > 0) {
            requestParams.put("gold_type", goldType);
        }
        ApiResponse response = postRaw("/account/ganNanAuth", requestParams, true, productSummary.productName);
        return convertResult(response, String.class);
    }

    // 风险测评
    public ApiResponse<ActRiskValueBean> evaluateRisk(ProductSummary productSummary) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", productSummary.productCode);
        ApiResponse response = postRaw("/account/danger/evaluate", requestParams, true, productSummary.productName);
        return convertResult(response, ActRiskValueBean.class);
    }

    // 获取授权信息
    public ApiResponse<AuthorityCheckBean> getAuthProtocol(ProductSummary productSummary, int goldType) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", productSummary.productCode);
        if (goldType > 0) {
            requestParams.put("gold_type", goldType);
        }
        ApiResponse response = postRaw("/account/authProtocol", requestParams, true, productSummary.productName);
        return convertResult(response, AuthorityCheckBean.class);
    }

    // 获取用户职业
    public ApiResponse<List<InvFundJobBean>> getFundProfessionInfo(ProductSummary productSummary) {
        // Passes null instead of a parameter map, so no uid is sent. productSummary is still
        // dereferenced for its productName.
        ApiResponse response = postRaw("/account/fundofhuaxia/professioninfo", null, true, productSummary.productName);
        return convertResult(response, new TypeReference<List<InvFundJobBean>>() {
        });
    }

    // 获取开户信息
    public ApiResponse<MultiAuthBean> getOpenAccountInfo(ProductSummary productSummary, int businessType) {
        // businessType is always sent here, even when zero, unlike the positive-only checks in the
        // card and charge calls.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", productSummary.productCode);
        requestParams.put("businessType", businessType);
        ApiResponse response = postRaw("/account/openAccountInfo", requestParams, true, productSummary.productName);
        return convertResult(response, MultiAuthBean.class);
    }

    // 提醒设置
    public ApiResponse<List<PushSettingBean>> listPushMessages(ProductSummary productSummary) {
        // Returns the list type that updatePushSettings takes as input, read through a
        // TypeReference because the result is a generic List.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", productSummary.productCode);
        ApiResponse response = postRaw("/market/messagePush", requestParams, true, productSummary.productName);
        return convertResult(response, new TypeReference<List<PushSettingBean>>() {
        });
    }

    /**
     * businessType is always sent, and the reply is read as a WalletInfoBean.
     */
    public ApiResponse<WalletInfoBean> getRechargeAccounts(ProductSummary productSummary,int businessType) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", productSummary.productCode);
        requestParam.put("businessType",businessType);
        ApiResponse response = postRaw("/account/rechargeAccountList", requestParam, true, productSummary.productName);
        return convertResult(response, WalletInfoBean.class);
    }

    /**
     * Sends only the uid and reads the reply as an ActAssetsIncomeBean.
     */
    public ApiResponse<ActAssetsIncomeBean> getIncomeInfo(ProductSummary productSummary) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", productSummary.productCode);
        ApiResponse response = postRaw("/account/incomeInfo", requestParams, true, productSummary.productName);
        return convertResult(response, ActAssetsIncomeBean.class);
    }
}
