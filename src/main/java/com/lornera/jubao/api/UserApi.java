/*
 * Wraps user account calls such as register, logins, password and pay-password changes, SMS and
 * orders. Each method builds parameters, sends them through a BaseApi helper with encryption
 * turned on, and usually decrypts the returned data string into ActUserBean or String. For a
 * signed-in user, currentUser.productCode is sent as "uid" and currentUser.productName as
 * "login_token". Some methods return the server's data as received, without decrypting it.
 */
package com.lornera.jubao.api;

import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.IdCardUtils;
import com.lornera.jubao.beans.ActUserBean;
import com.lornera.jubao.beans.PostActRegisterBean;
import com.lornera.jubao.beans.PostActUserBean;
import com.lornera.jubao.beans.PostAppValidCodeBean;
import com.lornera.jubao.model.ProductSummary;

import java.util.HashMap;
import java.util.Map;

public class UserApi extends BaseApi {
    /**
     * Overwrites firstChannel with 2 and secondChannel with 0 on the caller's bean before it is
     * sent.
     */
    public ApiResponse<ActUserBean> register(PostActRegisterBean actRegisterBean) {
        if (actRegisterBean != null) {
            actRegisterBean.firstChannel = 2;
            actRegisterBean.secondChannel = 0;
        }
        ApiResponse<String> result = request("1001", actRegisterBean, true);
        ApiResponse<ActUserBean> result2 = new ApiResponse<>();
        result2.code = result.code;
        result2.message = result.message;
        // The raw data is turned into text with String.valueOf before decrypting; a decrypt or
        // parse failure leaves data null, while code and message are still copied.
        result2.data = decryptAndParse(String.valueOf(result.data), ActUserBean.class);

        return result2;
    }

    /**
     * A null bean skips the request and returns an empty response whose code and message are null.
     */
    public ApiResponse<ActUserBean> completeUserInfo(PostActUserBean postActUserBean) {
        ApiResponse<ActUserBean> result2 = new ApiResponse<>();
        if (postActUserBean != null) {
            if (!CommonUtil.isEmpty(postActUserBean.cardNum) && postActUserBean.cardNum.length() > 0) {
                // When cardNum is present, gender and birthDay are derived from it and overwrite
                // whatever the caller set.
                Integer gender = IdCardUtils.getGender(postActUserBean.cardNum);
                // A null gender stays null; otherwise it is sent as its decimal text.
                postActUserBean.gender = (gender == null ? null : String.valueOf(gender));
                postActUserBean.birthDay = IdCardUtils.getBirthday(postActUserBean.cardNum);
            }
            ApiResponse<String> result = request("1011", postActUserBean, true);
            result2.code = result.code;
            result2.message = result.message;
            result2.data = decryptAndParse(result.data, ActUserBean.class);
            if (result2.data != null) {
                // The returned user gets the request's loginToken as userToken, so the caller
                // holds the token with the user data.
                result2.data.userToken = postActUserBean.loginToken;
            }
        }
        return result2;
    }

    public ApiResponse<String> sendValidCode(PostAppValidCodeBean postAppValidCodeBean) {
        // The decrypted string replaces the encrypted data in the same response object.
        ApiResponse<String> result = request("1009", postAppValidCodeBean, true);
        result.data = decryptAndParse(result.data, String.class);
        return result;
    }

    public ApiResponse<ActUserBean> loginByToken(ProductSummary currentUser) {
        // currentUser must not be null, because its fields are read unconditionally.
        ApiResponse<ActUserBean> result2 = new ApiResponse<>();
        Map<String, String> param = new HashMap<>();
        param.put("uid", currentUser.productCode);
        param.put("login_token", currentUser.productName);
        ApiResponse<String> result = requestForm("1010", param, true);
        result2.code = result.code;
        result2.message = result.message;
        result2.data = decryptAndParse(result.data, ActUserBean.class);
        if (result2.data != null) {
            // The token that was sent is copied onto the returned user as userToken, just as
            // completeUserInfo does.
            result2.data.userToken = currentUser.productName;
        }
        return result2;
    }

    public ApiResponse<String> createOrder(ProductSummary currentUser, int payMethod, String productId, int productIdSource, int amount) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", currentUser.productCode);
        param.put("login_token", currentUser.productName);
        param.put("type", String.valueOf(payMethod));
        // Product fields are sent only when productId is non-empty and productIdSource > 0;
        // singleAmount is added only for source 1 with a positive amount. For example, source 1
        // with amount 500 adds three keys, source 2 adds two, and source 0 adds none.
        if (!CommonUtil.isEmpty(productId) && productIdSource > 0) {
            param.put("productId", productId);
            param.put("productIdSource", String.valueOf(productIdSource));
            if (productIdSource == 1 && amount > 0) {
                param.put("singleAmount", String.valueOf(amount));
            }
        }
        // The order reply's data is returned as received, not decrypted.
        return requestForm("10500", param, true);
    }

    public ApiResponse<String> verifyPassword(ProductSummary currentUser, String psw) {
        ApiResponse<String> result2 = new ApiResponse<>();
        // An empty password or a null user skips the request; only code and message are copied
        // back, so data is always null.
        if (!CommonUtil.isEmpty(psw) && currentUser != null) {
            Map<String, String> param = new HashMap<>();
            param.put("uid", currentUser.productCode);
            param.put("login_token", currentUser.productName);
            param.put("pwd", psw);
            ApiResponse<String> result = requestForm("1023", param, true);
            result2.code = result.code;
            result2.message = result.message;
        }

        return result2;
    }

    public ApiResponse<String> changePassword(ProductSummary currentUser, String psw, String rePsw) {
        // currentUser must not be null; the decrypted data replaces the raw data in the returned
        // response.
        Map<String, String> param = new HashMap<>();
        param.put("uid", currentUser.productCode);
        param.put("login_token", currentUser.productName);
        param.put("old_pass", psw);
        param.put("new_pass", rePsw);
        ApiResponse<String> result = requestForm("1014", param, true);
        result.data = decryptAndParse(result.data, String.class);
        return result;
    }

    public ApiResponse<String> setPasswordByCode(ProductSummary currentUser, String rePsw, String phone, String code) {
        // The new password, phone and SMS code go together with the user's uid and token in one
        // request.
        Map<String, String> param = new HashMap<>();
        param.put("uid", currentUser.productCode);
        param.put("login_token", currentUser.productName);
        param.put("pwd", rePsw);
        param.put("mobile", phone);
        param.put("phone_code", code);
        ApiResponse<String> result = requestForm("1025", param, true);
        result.data = decryptAndParse(result.data, String.class);
        return result;
    }

    public ApiResponse<ActUserBean> loginByPassword(String phone, String psw) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        param.put("password", psw);
        // Unlike loginByToken, no userToken is set on the returned user here.
        ApiResponse<String> result = requestForm("1002", param, true);
        ApiResponse<ActUserBean> result2 = new ApiResponse<>();
        result2.code = result.code;
        result2.message = result.message;
        result2.data = decryptAndParse(result.data, ActUserBean.class);
        return result2;
    }

    public ApiResponse<String> resetPassword(String phone, String pass, String code) {
        ApiResponse<String> result = new ApiResponse<>();
        // If any of the three values is empty, no request is made and a blank response comes back;
        // the reply's data is not decrypted.
        if (!CommonUtil.isEmpty(phone) && !CommonUtil.isEmpty(pass) && !CommonUtil.isEmpty(code)) {
            Map<String, String> param = new HashMap<>();
            param.put("mobile", phone);
            param.put("new_pass", pass);
            param.put("mobile_code", code);
            result = requestForm("1016", param, true);
        }
        return result;
    }

    public ApiResponse<String> sendSms(String mobile, String free, String signName, Object params) {
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("type", free);
        param.put("mark", signName);
        param.put("content", params);

        // requestObject is used so that content can be any object and is serialized as nested
        // JSON; the caller's params object is placed under "content".
        ApiResponse<String> result = requestObject("1015", param, true);
        result.data = decryptAndParse(result.data, String.class);
        return result;
    }

    public ApiResponse<String> setPayPassword(ProductSummary currentUser, String pass) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", currentUser.productCode);
        param.put("paypwd", pass);
        param.put("login_token", currentUser.productName);
        // Returns the reply as received, without decrypting its data.
        return requestForm("1027", param, true);
    }

    public ApiResponse<String> changePayPassword(ProductSummary currentUser, String psw, String rePsw) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", currentUser.productCode);
        param.put("login_token", currentUser.productName);
        param.put("oldpwd", psw);
        param.put("newpwd", rePsw);
        // currentUser must not be null; old and new pay passwords are sent together, and the
        // reply's data is decrypted in place.
        ApiResponse<String> result = requestForm("1024", param, true);
        result.data = decryptAndParse(result.data, String.class);
        return result;
    }

    public ApiResponse<ActUserBean> loginByCode(String phone, String code) {
        ApiResponse<ActUserBean> result = new ApiResponse<>();
        Map<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        param.put("verification_code", code);
        // The same device id also goes into the envelope token, where a null value is replaced by
        // "0"; here it is put in as is.
        param.put("device_code", CommonUtil.getDeviceId());
        ApiResponse<String> result2 = requestForm("1029", param, true);
        result.code = result2.code;
        result.message = result2.message;
        result.data = decryptAndParse(result2.data, ActUserBean.class);
        return result;
    }
}
