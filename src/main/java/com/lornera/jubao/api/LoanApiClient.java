/*
 * Builds signed form-POST calls to the loan host and turns each reply into a LoanResult. execute
 * adds the method name to the caller's map. addSignature and buildSignContent then add the fixed
 * common fields and a timestamp, sort the keys, join them and RSA-sign that string into "sign",
 * and the map is posted. The "response" JSON field of a 200 reply is parsed into the requested
 * type, and its isOk, code and msg become the result's status. Host, app id and keys are read once
 * from ApiConfig when the client is constructed.
 */
package com.lornera.jubao.api;

import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.util.HttpRequest;
import com.lornera.jubao.util.HttpResponse2;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.RequestHelper;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Client for the loan API. Every request is RSA-signed over its sorted parameters and sent as a
 * form POST to one host. The "response" field of the reply is mapped into a LoanResult.
 */
public class LoanApiClient {
    private final String loanApiHost;
    private final String loanAppId;

    private final String apiVersion = "1.0";
    private final String format = "json";
    private final String terminalType = "2";

    private final String signType = "RSA";
    private final String pfOrgId = "1000";

    /**
     * Status code given to the result when the HTTP status is not 200; protected, so subclasses
     * can compare against it.
     */
    protected final String failureCode = "1001";

    private final String privateKey;
    private final String publicKey;

    private final SimpleDateFormat dateFormat;

    public LoanApiClient() {
        loanApiHost = ApiConfig.instance.getLoanApiHost();
        loanAppId = ApiConfig.instance.getLoanAppId();

        privateKey = ApiConfig.instance.getLoanPrivateKey();
        publicKey = ApiConfig.instance.getLoanPublicKey();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    private String rsaSign(String content) {
        byte[] data = content.getBytes(Charset.defaultCharset());

        return CryptoUtils.sign(data, privateKey);
    }

    /**
     * A null map is replaced by an empty one that carries no common fields and no signature.
     * Otherwise the caller's map is changed in place and also returned. "sign" is put only after
     * the content has been built, so it never takes part in its own signature.
     */
    private Map<String, String> addSignature(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        } else {
            String signatureContent = buildSignContent(params);

            params.put("sign", signatureContent);
        }

        return params;
    }

    // Adds the common parameters, joins the non-empty ones in key order and signs the result
    private String buildSignContent(Map<String, String> params) {
        if (params == null) return "";

        // These fixed fields overwrite any same-named keys from the caller. The timestamp changes
        // on every call, so two otherwise equal requests get different signatures.
        params.put("appId", loanAppId);
        params.put("apiVersion", apiVersion);
        params.put("format", format);
        params.put("terminalType", terminalType);
        params.put("signType", signType);
        params.put("pfOrgId", pfOrgId);
        params.put("timestamp", dateFormat.format(new Date()));

        // Keys sort in String natural order, which is case-sensitive. With a caller map holding
        // only apiMethodName and uid, the order is apiMethodName, apiVersion, appId, format,
        // pfOrgId, signType, terminalType, timestamp, uid.
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        StringBuilder signatureContent = new StringBuilder();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);

            // Null or empty values and the literal text "null" are left out of the signed string,
            // but they stay in the map that is posted.
            if (key != null && !CommonUtil.isEmpty(value) && !"null".equals(value)) {
                signatureContent.append((i == 0 ? "" : "&") + key + "=" + value);
            }
        }

        return rsaSign(signatureContent.toString());
    }

    /**
     * clazz must be LoanBaseBean or a subtype, because the parsed object is cast to it. A non-null
     * params map is modified: apiMethodName, the common fields and sign are all added to it.
     */
    protected <T> LoanResult<T> execute(String apiMethodName, Map<String, String> params, Class<T> clazz) {
        LoanResult<T> result = new LoanResult<>();

        if (params == null) {
            result.isOk = false;
            result.code = "4400001";
            result.msg = "参数错误";
        } else {
            // Put in before signing, so the method name is covered by the signature.
            params.put("apiMethodName", apiMethodName);

            HttpRequest request = new HttpRequest();
            request.setUrl(loanApiHost);
            request.setParams(addSignature(params));

            HttpResponse2 response = RequestHelper.sendFormPostRequest(request);
            // Any non-200 status maps to failureCode with the transport's message, and the body is
            // not parsed.
            if (response.getStatusCode() != 200) {
                result.isOk = false;

                result.code = failureCode;
                result.msg = response.getMessage();
            } else {
                T data = JsonUtils.fromJsonField(response.getBody(), "response", clazz);
                if (data == null) {
                    result.isOk = false;

                    result.code = "1002";
                    result.msg = "server data error";
                } else {
                    LoanBaseBean baseBean = (LoanBaseBean) data;
                    if (baseBean != null) {
                        // On a parsed reply the server's own isOk, code and msg are copied, so
                        // isOk can be false while data is still set.
                        result.isOk = baseBean.isOk;
                        result.code = baseBean.code;
                        result.msg = baseBean.msg;
                    }

                    result.data = data;
                }
            }
        }

        return result;
    }
}
