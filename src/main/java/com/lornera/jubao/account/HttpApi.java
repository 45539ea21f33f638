/*
 * Builds signed POST requests for API paths and turns their JSON replies into ApiResponse objects.
 * postData and postRaw add the app version, and preset tracking properties for paths SensorTracker
 * lists, to the caller's map and hand it to requestAndParse. requestAndParse calls buildRequest
 * and sends the request through RequestHelper. buildRequest serializes the map, optionally
 * AES-encrypts it with aesKey and aesIv, wraps it under "data", and attaches a PostCommBean whose
 * sign is an MD5 over md5Salt, data, channel and random. upload reuses buildRequest with
 * encryption on, but sends a file instead.
 */
package com.lornera.jubao.account;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.api.BaseApi;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.beans.PostCommBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.net.http.OkHttpConnection;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.util.HttpRequest;
import com.lornera.jubao.util.HttpResponse2;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.RequestHelper;
import com.lornera.jubao.ui.sensor.SensorTracker;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 *
 * @description:数据处理接口
 */
public class HttpApi extends BaseApi {

    /**
     * A non-200 HTTP code gives code "1001" with the transport message. A 200 body that parses to
     * null gives "1002". Otherwise the server's own parsed response is returned. gtr picks the
     * generic TypeReference parse, which ignores t (postRaw passes null), over parseResult with
     * the class t.
     */
    private <T> ApiResponse<T> requestAndParse(String api, Object param, boolean enc, boolean gtr, Class<T> t, String token) {
        HttpResponse2 res = RequestHelper.sendSignedPostRequest(buildRequest(api, param, enc, token));
        ApiResponse<T> response = new ApiResponse<>();
        if (res.getCode() != 200) {
            response.code = "1001";
            response.message = response.message = res.getMessage();
        } else {
            String json = res.getBody();
            if (gtr) {
                response = JsonUtils.fromJson(json, new TypeReference<ApiResponse<T>>() {
                });
            } else {
                response = JsonUtils.parseResult(json, t);
            }
            if (response == null) {
                response = new ApiResponse<>();
                response.code = "1002";
                response.message = "server data error";
            }
        }
        return response;
    }

    /**
     * data is the exact string that was placed in the body: encrypted text when enc is set, plain
     * JSON otherwise, "" when param is null. A fresh UUID per call makes identical payloads carry
     * different signs. The sign is computed last because it reads data, channel and random; token
     * is not signed.
     */
    private PostCommBean encodeRequest(String data, String token) {
        PostCommBean parent = new PostCommBean();
        parent.data = data;
        parent.channel = "android";
        parent.token = token;
        parent.random = UUID.randomUUID().toString();
        parent.sign = signDataChannelRandom(parent);

        return parent;
    }

    public ApiResponse<String> upload(String api, Map<String, String> param, String token,
                                      File file, OkHttpConnection.ErrorCallback callback) {
        // buildRequest with enc true yields an encrypted body, and setParams also hands the plain
        // map to RequestHelper.uploadFile. Errors map to "1001"/"1002" as in requestAndParse, and
        // the reply data is parsed as a String.
        HttpRequest request = buildRequest(api, param, true, token);
        request.setParams(param);
        HttpResponse2 uploadResponse = RequestHelper.uploadFile(request, file, callback);
        ApiResponse<String> response = new ApiResponse<>();
        if (uploadResponse.getCode() != 200) {
            response.code = "1001";
            response.message = uploadResponse.getMessage();
        } else {
            response = JsonUtils.parseResult(uploadResponse.getBody(), String.class);
            if (response == null) {
                response = new ApiResponse<>();
                response.code = "1002";
                response.message = "server data error";
            }
        }
        return response;
    }

    protected <T> ApiResponse<T> postData(String api, Map<String, Object> param, boolean enc, Class<T> t, String token) {
        // This mutates the caller's map. A null map skips these additions, and buildRequest then
        // sends "data" as JSON null.
        if (param != null) {
            param.put("version", CommonUtil.getVersionName());

            if (SensorTracker.getPathsToTrack().containsKey(api)) {
                param.put("preData", SensorTracker.collectPresetProperties(EkApp.getAppContext()));
            }
        }
        return requestAndParse(api, param, enc, false, t, token);
    }

    /**
     * Same preparation as postData, but parsing goes through the generic TypeReference path with
     * no target class.
     */
    protected <T> ApiResponse<T> postRaw(String api, Map<String, Object> param, boolean enc, String token) {
        if (param != null) {
            param.put("version", CommonUtil.getVersionName());

            if (SensorTracker.getPathsToTrack().containsKey(api)) {
                param.put("preData", SensorTracker.collectPresetProperties(EkApp.getAppContext()));
            }
        }
        return requestAndParse(api, param, enc, true, null, token);
    }

    protected HttpRequest buildRequest(String api, Object param, boolean enc, String token) {
        // json starts as "", so a null param is signed over an empty data string.
        String json = "";
        JSONObject tmpdata = new JSONObject();
        try {
            if (param != null) {
                json = JsonUtils.toJson(param);
                Log.d("HttpRequest::data-", "length: " + json.length());
                if (enc) {
                    // the encrypted payload is also what gets signed below
                    json = CryptoUtils.encrypt(json, aesKey, aesIv);
                    tmpdata = tmpdata.put("data", json);
                } else {
                    // Unencrypted data is re-parsed into a JSONObject so it nests as an object,
                    // not a string. A map that fails to serialize or re-parse, or a failed
                    // encryption, is only logged. The request is still built with whatever tmpdata
                    // holds.
                    tmpdata = tmpdata.put("data", new JSONObject(json));
                }
            } else {
                tmpdata = tmpdata.put("data", JSONObject.NULL);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpRequest request = new HttpRequest();
        // The path is appended directly to the host, so api must supply any separator the host
        // lacks.
        request.setUrl(ApiConfig.ApiConfig.getJBHApiHost() + api);
        request.setBody(tmpdata.toString());
        request.setPostComm(encodeRequest(json, token));

        return request;
    }

    /**
     * Fields are concatenated with no separators. For example, data "{\"a\":1}", channel "android"
     * and random "u" give md5(md5Salt + "{\"a\":1}androidu").
     */
    protected String signDataChannelRandom(PostCommBean postComm) {
        return CryptoUtils.md5(md5Salt + postComm.data
                + postComm.channel
                + postComm.random);
    }
}
