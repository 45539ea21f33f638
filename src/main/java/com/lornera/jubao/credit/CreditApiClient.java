/*
 * Sends requests to two credit services and reports failures as error codes on the returned
 * result. requestCredit wraps a business number, service id and content object in JSON and
 * encrypts it with TripleDesUtil under three keys from SignUtil.generateId. It then encrypts those
 * keys with RsaUtil, signs the form fields and posts them. The reply is decrypted and parsed into
 * a CreditResult. postCommunication adds an uppercased sign derived from orderId to a JSON body,
 * posts it to a path on the second host and parses the reply into an ApiResponse.
 */
package com.lornera.jubao.credit;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.credit.CreditBaseBean;
import com.lornera.jubao.beans.credit.CreditCommunicationBean;
import com.lornera.jubao.beans.credit.CreditResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.util.HttpRequest;
import com.lornera.jubao.util.HttpResponse2;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.RequestHelper;
import com.lornera.jubao.credit.util.RsaUtil;
import com.lornera.jubao.credit.util.SignUtil;
import com.lornera.jubao.credit.util.TripleDesUtil;
import com.lornera.jubao.credit.model.CreditCommunicationRequest;
import com.lornera.jubao.credit.model.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditApiClient {

    /**
     * Both hosts are read from ApiConfig.config once per instance, when the client is constructed.
     */
    private final String creditApiHost = ApiConfig.config.getCreditApiHost();
    private final String creditCommunicationApiHost = ApiConfig.config.getCreditCommunicationApiHost();

    /**
     * A null payload returns an empty map: no keys, no signature. Otherwise the map holds
     * jsonParam, dkey1 to dkey3 and singnStr.
     */
    private Map<String, String> buildSignedParams(String encryptContent) {
        Map<String, String> params = new HashMap<>();
        if (encryptContent == null) {
            return params;
        }
        // 用三个动态生成的密钥加密
        String key1 = SignUtil.generateId();
        String key2 = SignUtil.generateId();
        String key3 = SignUtil.generateId();
        params.put("jsonParam", TripleDesUtil.encrypt(encryptContent, key1, key2, key3));
        //rsa加密加密key
        try {
            String dkey1 = RsaUtil.rsaEncryptUtf8(key1, ApiConfig.config.getCreditPublicKey().trim());
            String dkey2 = RsaUtil.rsaEncryptUtf8(key2, ApiConfig.config.getCreditPublicKey().trim());
            String dkey3 = RsaUtil.rsaEncryptUtf8(key3, ApiConfig.config.getCreditPublicKey().trim());
            params.put("dkey1", dkey1);
            params.put("dkey2", dkey2);
            params.put("dkey3", dkey3);
        } catch (Exception e) {
            Log.e("异常", e.getMessage());
        }
        //加签
        String query = SignUtil.buildQueryString(params);
        String sign = SignUtil.hash(query);
        params.put("singnStr", sign);
        return params;
    }

    protected <T> CreditResult<T> requestCredit(String busiNo, String serviceId, JSONObject content, Class<T> clazz) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("busiNo", busiNo);
            requestObj.put("serviceId", serviceId);
            requestObj.put("busiObject", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CreditResult result = new CreditResult();
        // A null content skips the network call and returns code 4400001.
        if (content == null) {
            result.isOk = false;
            String errCode = "4400001";
            result.code = errCode;
            result.msg = "参数错误";
        } else {
            String encryptContent = requestObj.toString();
            Map<String, String> pmap = buildSignedParams(encryptContent);
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl(creditApiHost);
            httpRequest.setParams(pmap);
            HttpResponse2 httpResponse = RequestHelper.sendFormPostRequest(httpRequest);
            // Any status other than 200 yields code 1001 with the transport's message.
            if (httpResponse.getStatusCode() != 200) {
                result.isOk = false;
                String errCode = "1001";
                result.code = errCode;
                result.msg = httpResponse.getMessage();
            } else {
                String responseJson = httpResponse.getBody();
                // The reply is decrypted with fixed response keys, not the per-request keys
                // generated in buildSignedParams.
                String decryptResponseJson = TripleDesUtil.decrypt(responseJson, "YOUR_RESPONSE_KEY_1", "YOUR_RESPONSE_KEY_2", "YOUR_RESPONSE_KEY_3");
                T t = JsonUtils.fromJson(decryptResponseJson, clazz);
                if (t == null) {
                    result.isOk = false;
                    String errCode = "1002";
                    result.code = errCode;
                    result.msg = "server data error";
                } else {
                    // clazz must be CreditBaseBean or a subclass, or this cast throws
                    // ClassCastException. isOk, code and msg are copied up so callers can read
                    // them without unwrapping data.
                    CreditBaseBean baseBean = (CreditBaseBean) t;
                    if (baseBean != null) {
                        result.isOk = baseBean.isOk;
                        result.code = baseBean.code;
                        result.msg = baseBean.msg;
                    }
                    result.data = t;
                }
            }
        }
        return result;
    }

    protected <T> ApiResponse<T> postCommunication(JSONObject jsonParams, Map<String, String> headers,String orderId, CreditCommunicationRequest creditCommunicationRequest, Class<T> clazz) {
        // The sign is computed and added to jsonParams before headers is checked, so the caller's
        // object is changed even when no request is sent.
        String sign = CryptoUtils.encrypt("YOUR_SIGN_SALT"  + orderId);
        try {
            jsonParams.put("sign",sign.toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiResponse creditCommunicationResult = new ApiResponse();
        // A null headers map returns code 1002 without a request.
        if (headers == null) {
            String errCode = "1002";
            creditCommunicationResult.code = errCode;
            creditCommunicationResult.message = "参数错误";
        } else {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl(creditCommunicationApiHost + creditCommunicationRequest.path);
            httpRequest.setBody(jsonParams.toString());
            HttpResponse2 httpResponse = RequestHelper.sendPostRequest(httpRequest);
            if (httpResponse.getStatusCode() != 200) {
                String errCode = "1000";
                creditCommunicationResult.code = errCode;
                creditCommunicationResult.message = "网络错误，请稍后重试";
            } else {
                String responseJson = httpResponse.getBody();
                // The body is always parsed as CreditCommunicationBean, and clazz plays no part in
                // parsing. If parsing yields null, code and message stay unset and data is null.
                TypeReference<CreditCommunicationBean> response = new TypeReference<CreditCommunicationBean>(){};
                T t = (T) JsonUtils.fromJsonType(responseJson, response);
                CreditCommunicationBean t1 = (CreditCommunicationBean) t;
                Log.i("请求返回信息：",""+httpResponse.getBody());
                if (t1 != null) {
                    creditCommunicationResult.code = t1.code;
                    creditCommunicationResult.message = t1.message;
                }
                creditCommunicationResult.data = t;
            }
        }
        return creditCommunicationResult;
    }
}
