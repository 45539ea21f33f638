/*
 * Sends every API call as a signed JSON envelope posted to the one host from
 * ApiConfig.environment, and turns the reply into an ApiResponse. The request helpers add the app
 * version and, for business codes listed in SensorTracker, preset tracking properties. They then
 * hand the payload to sendRequest, which serializes it, optionally encrypts it with aesKey and
 * aesIv, and wraps it through encodeRequest and sign. Failures are mapped to result codes: "1001"
 * when the HTTP status is not 200, and "1002" when the body cannot be parsed. Subclasses usually
 * get data back as an encrypted string and turn it into a typed object with decryptAndParse or
 * convertResult.
 */
package com.lornera.jubao.api;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.util.HttpRequest;
import com.lornera.jubao.util.HttpResponse2;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.RequestHelper;
import com.lornera.jubao.beans.PostCommBean;
import com.lornera.jubao.beans.PostDataBean;
import com.lornera.jubao.ui.sensor.SensorTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * base api
 */
public class BaseApi {

    private final String logTag = "AppBaseApi";
    protected final String md5Salt;
    protected final String aesKey;
    protected final String aesIv;
    protected final String apiName;
    protected final String apiPwd;
    protected final String channel;

    /**
     * Key, IV, salt and credentials are read once here, so later changes to ApiConfig.environment
     * don't reach an existing instance.
     */
    public BaseApi() {
        this.md5Salt = ApiConfig.environment.getJBHApiMd5Salt();
        this.aesKey = ApiConfig.environment.getJBHApiAesKey();
        this.aesIv = ApiConfig.environment.getJBHApiAesIv();
        this.apiName = ApiConfig.environment.getJBHApiName();
        this.apiPwd = ApiConfig.environment.getJBHApiPwd();
        this.channel = "android";
    }

    /**
     * Builds the envelope JSON; sign() reads the envelope's fields, so it must run after every
     * other field is set, or the signature would cover stale or null values.
     */
    private String encodeRequest(String businesscode, String data) {
        PostCommBean postCommBean = new PostCommBean();
        postCommBean.data = data;
        postCommBean.businesscode = businesscode;
        postCommBean.channel = this.channel;
        postCommBean.token = CommonUtil.getDeviceId();
        // A null device id is replaced by "0", so both the JSON and the signed string carry a
        // value.
        if (postCommBean.token == null) postCommBean.token = "0";
        // A fresh UUID per call makes two otherwise identical requests produce different
        // signatures.
        postCommBean.random = UUID.randomUUID().toString();
        postCommBean.sign = this.sign(postCommBean);
        return JsonUtils.toJson(postCommBean);
    }

    /**
     * Copies code and message unchanged and decrypts data; data ends up null when the input is
     * empty or when decryption or parsing throws.
     */
    protected <T> ApiResponse<T> convertResult(ApiResponse<String> result, TypeReference<T> tcls) {
        ApiResponse<T> result2 = new ApiResponse<>();
        result2.code = result.code;
        result2.message = result.message;
        result2.data = decryptAndParse(result.data, tcls);
        return result2;
    }

    /**
     * Same as the TypeReference overload, but this decryptAndParse overload logs failures under
     * logTag instead of printing the stack trace.
     */
    protected <T> ApiResponse<T> convertResult(ApiResponse<String> result, Class<T> tcls) {
        ApiResponse<T> result2 = new ApiResponse<>();
        result2.code = result.code;
        result2.message = result.message;
        result2.data = decryptAndParse(result.data, tcls);
        return result2;
    }

    //api request to send and receive data
    protected <T> ApiResponse<T> request(String businesscode, PostDataBean postData, boolean encrypt) {
        // Writes preData and version into the caller's bean, so the bean passed in is changed by
        // this call.
        if (SensorTracker.getPathsToTrack().containsKey(businesscode)) {
            postData.preData = SensorTracker.collectPresetProperties(EkApp.getAppContext());
        }
        postData.version = CommonUtil.getVersionName();
        HttpResponse2 response = this.sendRequest(businesscode, postData, encrypt);
        ApiResponse<T> result = new ApiResponse<>();
        // Transport failure: code "1001" with the HTTP message, and data left null.
        if (response.getCode() != 200) {
            result.code = "1001";
            result.message = response.getMessage();
            return result;
        }
        // The TypeReference is written against the type variable T; callers here ask for
        // ApiResponse<String> and decrypt the data themselves afterwards.
        result = JsonUtils.fromJson(response.getBody(), new TypeReference<ApiResponse<T>>() {
        });
        // A null result from fromJson means the body was not valid for ApiResponse, which is
        // reported as "1002".
        if (result == null) {
            result = new ApiResponse<>();
            result.code = "1002";
            result.message = "server data error";
            return result;
        }
        return result;
    }

    //api request to send and receive list data
    protected <T> ApiResponse<List<T>> requestList(String businesscode, Map<String, Object> params, Class<T> tClass) {
        // Adds preData and version straight into the caller's map; the payload is always sent
        // unencrypted, and the body's list is parsed with tClass as the element type.
        if (SensorTracker.getPathsToTrack().containsKey(businesscode)) {
            params.put("preData", SensorTracker.collectPresetProperties(EkApp.getAppContext()));
        }
        params.put("version", CommonUtil.getVersionName());
        HttpResponse2 response = this.sendRequest(businesscode, params, false);
        ApiResponse<List<T>> result = new ApiResponse<>();
        if (response.getCode() != 200) {
            result.code = "1001";
            result.message = result.message = response.getMessage();
            return result;
        }
        // parseListResult returning null is treated like a parse failure and reported as "1002".
        result = JsonUtils.parseListResult(response.getBody(), tClass);
        if (result == null) {
            result = new ApiResponse<>();
            result.code = "1002";
            result.message = "server data error";
            return result;
        }
        return result;
    }

    protected <T> ApiResponse<List<T>> requestListWithFlag(String businesscode, Map<String, String> param, Class<T> tClass, boolean encrypt) {
        // Copies the String map into a new Object map, so the caller's map is not changed and the
        // preData object can be stored beside plain strings.
        Map<String, Object> post = new HashMap<>();
        for (String key : param.keySet()) {
            post.put(key, param.get(key));
        }
        if (SensorTracker.getPathsToTrack().containsKey(businesscode)) {
            post.put("preData", SensorTracker.collectPresetProperties(EkApp.getAppContext()));
        }
        post.put("version", CommonUtil.getVersionName());
        HttpResponse2 response = this.sendRequest(businesscode, post, encrypt);
        ApiResponse<List<T>> result = new ApiResponse<>();
        if (response.getCode() != 200) {
            result.code = "1001";
            result.message = result.message = response.getMessage();
            return result;
        }
        result = JsonUtils.parseListResult(response.getBody(), tClass);
        if (result == null) {
            result = new ApiResponse<>();
            result.code = "1002";
            result.message = "server data error";
            return result;
        }
        return result;
    }

    //form request
    protected <T> ApiResponse<T> requestForm(String businesscode, Map<String, String> param, boolean encrypt) {
        // Copying the parameters leaves the caller's map unchanged, unlike requestObject and
        // requestDataWithFlag, which write into the map they are given.
        Map<String, Object> post = new HashMap<>();
        for (String key : param.keySet()) {
            post.put(key, param.get(key));
        }
        if (SensorTracker.getPathsToTrack().containsKey(businesscode)) {
            post.put("preData", SensorTracker.collectPresetProperties(EkApp.getAppContext()));
        }
        post.put("version", CommonUtil.getVersionName());
        HttpResponse2 response = this.sendRequest(businesscode, post, encrypt);
        ApiResponse<T> result = new ApiResponse<>();
        if (response.getCode() != 200) {
            result.code = "1001";
            result.message = result.message = response.getMessage();
            return result;
        }

        result = JsonUtils.fromJson(response.getBody(), new TypeReference<ApiResponse<T>>() {
        });
        if (result == null) {
            result = new ApiResponse<>();
            result.code = "1002";
            result.message = "server data error";
            return result;
        }
        return result;
    }

    /**
     * Passes everything through to requestForm with no other change.
     */
    protected <T> ApiResponse<T> requestFormWithFlag(String businesscode, Map<String, String> param, boolean encrypt) {
        return requestForm(businesscode, param, encrypt);
    }

    /**
     * Serializes data to JSON, encrypts it when encrypt is true, wraps it in the signed envelope
     * and posts it.
     */
    protected HttpResponse2 sendRequest(String businesscode, Object data, boolean encrypt) {
        String dataStr = JsonUtils.toJson(data);
        //encrypt data
        if (encrypt) {
            try {
                dataStr = CryptoUtils.encrypt(dataStr, this.aesKey, this.aesIv);
            } catch (Exception e) {
                e.printStackTrace();
                // If encryption throws, the envelope is built with null data and the request is
                // still sent.
                dataStr = null;
            }
        }

        String requestBody = this.encodeRequest(businesscode, dataStr);
        HttpRequest request = new HttpRequest();
        // Every business code goes to the same URL; the server tells calls apart by businesscode
        // inside the envelope.
        request.setUrl(ApiConfig.environment.getJBHApiHost());
        request.setBody(requestBody);
        return RequestHelper.sendPostRequest(request);
    }

    /**
     * Null or empty input returns null without decrypting; otherwise the text is decrypted,
     * trimmed, then parsed, and any exception yields null after printing the stack trace.
     */
    protected <T> T decryptAndParse(String str, TypeReference<T> tcls) {
        T result = null;
        if (!CommonUtil.isEmpty(str)) {
            try {
                String json = CryptoUtils.decrypt(str, this.aesKey, this.aesIv).trim();
                result = JsonUtils.fromJson(json, tcls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Class-typed twin of the method above; failures are logged under logTag and return null.
     */
    protected <T> T decryptAndParse(String str, Class<T> tcls) {
        T result = null;
        if (!CommonUtil.isEmpty(str)) {
            try {
                String json = CryptoUtils.decrypt(str, this.aesKey, this.aesIv).trim();
                result = JsonUtils.fromJson(json, tcls);
            } catch (Exception e) {
                Log.e(this.logTag, e.toString());
            }
        }
        return result;
    }

    /**
     * Concatenates in a fixed order (businesscode, channel, data, random, token, then md5Salt) and
     * hashes the result. For example, code "1010", channel "android", data "D", random "R" and
     * token "0" give "1010androidDR0" followed by the salt. Java concatenation writes a null field
     * as "null".
     */
    protected String sign(PostCommBean postCommBean) {
        String sign = postCommBean.businesscode +
                postCommBean.channel +
                postCommBean.data +
                postCommBean.random +
                postCommBean.token +
                this.md5Salt;
        return CryptoUtils.md5(sign);
    }

    protected <T> ApiResponse<T> requestData(String businesscode, Map<String, String> param, Class<T> tClass) {
        // Copies the map, always sends unencrypted, and parses the body with tClass through
        // parseResult rather than the TypeReference path.
        Map<String, Object> post = new HashMap<>();
        for (String key : param.keySet()) {
            post.put(key, param.get(key));
        }
        if (SensorTracker.getPathsToTrack().containsKey(businesscode)) {
            post.put("preData", SensorTracker.collectPresetProperties(EkApp.getAppContext()));
        }
        post.put("version", CommonUtil.getVersionName());
        HttpResponse2 response = this.sendRequest(businesscode, post, false);
        ApiResponse<T> result = new ApiResponse<>();
        if (response.getCode() != 200) {
            result.code = "1001";
            result.message = result.message = response.getMessage();
            return result;
        }
        result = JsonUtils.parseResult(response.getBody(), tClass);
        if (result == null) {
            result = new ApiResponse<>();
            result.code = "1002";
            result.message = "server data error";
            return result;
        }
        return result;
    }

    protected <T> ApiResponse<T> requestDataWithFlag(String businesscode, Map<String, String> param, Class<T> tClass, boolean encrypt) {
        // Writes version into the caller's map directly and adds no preData, whatever the business
        // code.
        param.put("version", CommonUtil.getVersionName());
        HttpResponse2 response = this.sendRequest(businesscode, param, encrypt);
        ApiResponse<T> result = new ApiResponse<>();
        if (response.getCode() != 200) {
            result.code = "1001";
            result.message = result.message = response.getMessage();
            return result;
        }
        result = JsonUtils.parseResult(response.getBody(), tClass);
        if (result == null) {
            result = new ApiResponse<>();
            result.code = "1002";
            result.message = "server data error";
            return result;
        }
        return result;
    }

    //api request to send and receive data
    protected <T> ApiResponse<T> requestObject(String businesscode, Map<String, Object> params, boolean encrypt) {
        // Takes an Object-valued map, so values such as nested objects are serialized as JSON
        // structures; preData and version are written into the caller's map.
        if (SensorTracker.getPathsToTrack().containsKey(businesscode)) {
            params.put("preData", SensorTracker.collectPresetProperties(EkApp.getAppContext()));
        }
        params.put("version", CommonUtil.getVersionName());
        HttpResponse2 response = this.sendRequest(businesscode, params, encrypt);
        ApiResponse<T> result = new ApiResponse<>();
        if (response.getCode() != 200) {
            result.code = "1001";
            result.message = result.message = response.getMessage();
            return result;
        }
        result = JsonUtils.fromJson(response.getBody(), new TypeReference<ApiResponse<T>>() {
        });
        if (result == null) {
            result = new ApiResponse<>();
            result.code = "1002";
            result.message = "server data error";
            return result;
        }
        return result;
    }
}
