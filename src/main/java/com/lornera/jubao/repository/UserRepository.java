/*
 * Runs the account calls: each method reads its arguments, calls one UserApi method and wraps the
 * reply with the BaseRepository helpers. Every method that returns ProductInfo converts the
 * ActUserBean payload through toUserInfo, which stores user fields in ProductInfo fields of other
 * names, and updateProductInfo maps part of them back. Request fields are passed on under other
 * names too; for example pay sends orderNo as changePassword's second argument.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.api.UserApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActUserBean;
import com.lornera.jubao.beans.PostActRegisterBean;
import com.lornera.jubao.beans.PostActUserBean;
import com.lornera.jubao.beans.PostAppValidCodeBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.request.AccountRequest;
import com.lornera.jubao.request.BankQueryRequest;
import com.lornera.jubao.request.PayRequest;
import com.lornera.jubao.request.RechargeRequest;
import com.lornera.jubao.request.WithdrawRequest;

/**
 * Backs AccountApi: each method sends one UserApi request and wraps the ApiResponse in a
 * LoadResult through the BaseRepository helpers.
 */
public class UserRepository extends BaseRepository implements AccountApi {
    /**
     * Created lazily by getInstance and shared, together with its one UserApi client.
     */
    private static UserRepository instance;
    private UserApi userRequests = new UserApi();

    private UserRepository() {
        // 私有化构造函数
    }

    /**
     * Takes the class lock on every call, so concurrent first calls create only one instance.
     */
    public static UserRepository getInstance() {
        synchronized (UserRepository.class) {
            if (instance == null) {
                instance = new UserRepository();
            }
        }
        return instance;
    }

    /**
     * Returns null for null input, though toMappedResult only calls it with non-null data. Each
     * ActUserBean field lands in a ProductInfo field of another name, e.g. userId in productCode
     * and mobile in productName.
     */
    private ProductInfo toUserInfo(ActUserBean rsp) {
        ProductInfo user = null;
        if (rsp != null) {
            user = new ProductInfo();
            user.productCode = rsp.userId;
            user.groupName = rsp.userToken;
            user.remark = rsp.address;
            user.pageSize = rsp.authType;
            user.bankCard = rsp.birthday;
            user.bankName = rsp.cardNumber;
            user.rate = rsp.cardType;
            user.address = rsp.cityId;
            user.holderName = rsp.email;
            user.endDate = rsp.englishName;
            // Only gender values up to 1 are kept: 0 and 1 pass through, while 2 becomes null, as
            // does null.
            user.term = rsp.gender != null && rsp.gender <= 1 ? rsp.gender : null;
            user.pageNo = rsp.groupId;
            // Three-state flags: null stays null, 1 gives true and any other number false, so 0
            // and 2 both read as false.
            user.enabled = rsp.isAuth == null ? null : (rsp.isAuth.intValue() == 1);
            user.hidden = rsp.isDepSign == null ? null : (rsp.isDepSign.intValue() == 1);
            user.deleted = rsp.hasTradePwd == null ? null : (rsp.hasTradePwd.intValue() == 1);
            user.createTime = rsp.grade;
            user.sortOrder = rsp.gradeCode;
            user.productName = rsp.mobile;
            user.productType = rsp.openId;
            user.phone = rsp.provinceId;
            user.startDate = rsp.realName;
            user.email = rsp.provinceName;
            user.city = rsp.cityName;
            // Unlike the flags above, expanded is never null: a missing userFlag reads as false.
            user.expanded = rsp.userFlag != null && rsp.userFlag.intValue() == 1;
            user.note = rsp.wechatNickName;
            user.orderNo = rsp.wechatProfilePhoto;
            user.orderDesc = rsp.nickname;
            user.orderRemark = rsp.headPortrait;
        }
        return user;
    }

    @Override
    public LoadResult<ProductInfo> submitAccount(AccountRequest params) {
        // The account and userId fields are sent as loginByPassword's two arguments.
        ApiResponse<ActUserBean> rsp = userRequests.loginByPassword(params.account, params.userId);
        return toMappedResult(rsp, new ResultMapper<ProductInfo, ActUserBean>() {
            @Override
            public ProductInfo convert(ActUserBean data) {
                return toUserInfo(data);
            }
        });
    }

    @Override
    public LoadResult<String> pay(PayRequest params) {
        String remark = params.orderNo;
        ApiResponse<String> rsp = userRequests.changePassword(params.user, remark, params.payType);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<String> queryBank(BankQueryRequest params) {
        // bankCode, cardNo and bankName go to resetPassword in that order.
        ApiResponse<String> rsp = userRequests.resetPassword(params.bankCode, params.cardNo, params.bankName);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<String> recharge(RechargeRequest params) {
        ApiResponse<String> rsp = userRequests.setPasswordByCode(params.user, params.remark, params.amount, params.channel);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<ProductInfo> withdraw(WithdrawRequest params) {
        // Builds a registration body from the withdraw request: bankCode as mobile, amount as pwd,
        // cardNo as validCode and remark as inviteCode, plus this device's id.
        PostActRegisterBean actRegisterBean = new PostActRegisterBean();
        actRegisterBean.mobile = params.bankCode;
        actRegisterBean.pwd = params.amount;
        actRegisterBean.validCode = params.cardNo;
        actRegisterBean.inviteCode = params.remark;
        actRegisterBean.deviceId = CommonUtil.getDeviceId();

        ApiResponse<ActUserBean> response = userRequests.register(actRegisterBean);
        return toMappedResult(response, new ResultMapper<ProductInfo, ActUserBean>() {
            @Override
            public ProductInfo convert(ActUserBean data) {
                return toUserInfo(data);
            }
        });
    }

    @Override
    public LoadResult<ProductInfo> updateProductInfo(ProductInfo params) {
        PostActUserBean actUserBean = new PostActUserBean();
        // Reverses part of toUserInfo, so each value goes back out under its ActUserBean-side
        // name; term and rate stay null when unset instead of becoming text.
        actUserBean.userId = String.valueOf(params.productCode);
        actUserBean.loginToken = params.groupName;
        actUserBean.email = params.holderName;
        actUserBean.userName = params.startDate;
        actUserBean.address = params.remark;
        actUserBean.gender =  params.term != null ? String.valueOf(params.term) : null;
        actUserBean.cardType = params.rate != null ? String.valueOf(params.rate) : null;
        actUserBean.cardNum = params.bankName;
        actUserBean.cityId = params.address;
        actUserBean.provinceId = params.phone;

        ApiResponse<ActUserBean> response = userRequests.completeUserInfo(actUserBean);
        return toMappedResult(response, new ResultMapper<ProductInfo, ActUserBean>() {
            @Override
            public ProductInfo convert(ActUserBean data) {
                return toUserInfo(data);
            }
        });
    }

    @Override
    public LoadResult<ProductInfo> getProductInfo(ProductSummary params) {
        // Loads the user for the given summary through loginByToken and maps it like the login
        // calls.
        ApiResponse<ActUserBean> rsp = userRequests.loginByToken(params);
        return toMappedResult(rsp, new ResultMapper<ProductInfo, ActUserBean>() {
            @Override
            public ProductInfo convert(ActUserBean data) {
                return toUserInfo(data);
            }
        });
    }

    @Override
    public LoadResult<String> queryFrom(ProductSummary params, String password) {
        ApiResponse<String> rsp = userRequests.verifyPassword(params, password);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<String> queryActivity(ProductSummary user, String password, int pageNo, int size) {
        // The second createOrder argument is fixed at 12, and the reply's data is replaced with ""
        // before wrapping, so a success carries "" instead of the server's payload; rsp must not
        // be null.
        ApiResponse<String> rsp = userRequests.createOrder(user, 12, password, pageNo, size);
        rsp.data = "";
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<String> queryByPage(ProductSummary params, int pageNo) {
        // pageNo goes into queryActivityFund's balance argument, with a null orderId and a start of 0.
        return queryActivityFund(params, pageNo, null, 0);
    }

    @Override
    public LoadResult<String> queryActivityFund(ProductSummary user, int balance, String orderId, int start) {
        // Same pattern as queryActivity but with the caller's balance, start as the fourth
        // argument and 0 as the last, and data again set to "".
        ApiResponse<String> rsp = userRequests.createOrder(user, balance, orderId, start, 0);
        rsp.data = "";
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<String> query(String mobile, String validCode) {
        // The SMS code request always sends an empty suffix and isDelete "0".
        PostAppValidCodeBean validCodeBean = new PostAppValidCodeBean();
        validCodeBean.mobile = mobile;
        validCodeBean.SMSCode = validCode;
        validCodeBean.suffix = "";
        validCodeBean.isDelete = "0";
        ApiResponse<String> response = userRequests.sendValidCode(validCodeBean);
        return requestCharge(response);
    }

    @Override
    public LoadResult<String> invoke(String card, String cardId, String version, Object form) {
        // Spaces are removed before sending, e.g. "6222 0202" becomes "62220202"; a card that
        // CommonUtil.isEmpty reports empty is sent as "".
        String realName = CommonUtil.isEmpty(card) ? "" : card.replace(" ", "");
        ApiResponse<String> response = userRequests.sendSms(realName, cardId, version, form);
        return requestCharge(response);
    }

    @Override
    public LoadResult<ProductInfo> confirmAccount(AccountRequest params) {
        // Like submitAccount, but logs in through loginByCode with the account and a token.
        ApiResponse<ActUserBean> response = userRequests.loginByCode(params.account, params.token);
        return toMappedResult(response, new ResultMapper<ProductInfo, ActUserBean>() {
            @Override
            public ProductInfo convert(ActUserBean data) {
                return toUserInfo(data);
            }
        });
    }

    @Override
    public LoadResult<String> confirmPay(PayRequest params) {
        String remark = params.orderNo;
        // Same argument order as pay, sent to changePayPassword instead.
        ApiResponse<String> rsp = userRequests.changePayPassword(params.user, remark, params.payType);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<String> submitFrom(ProductSummary params, String password) {
        ApiResponse<String> response = userRequests.setPayPassword(params, password);
        return requestCharge(response);
    }

}
