/*
 * Interceptor contract, registered with HttpClient in BaseAppContext.onCreate, that rewrites each
 * outgoing request into the signed JSON form the main API expects. It reads the encrypt-request,
 * with-token and data fields that JBHConverterFactory packed into a form body. It AES-encrypts the
 * data when asked, signs it with an MD5 over salt, payload, channel and a fresh nonce, and posts
 * {"data": ...} as JSON with the signing headers. Responses pass through untouched; decryption
 * happens in JBHConverterFactory. It also owns the Gson the converter uses.
 */
package com.belvolia.jubao.base.network.contract;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvolia.fincloud.mobile.lib.network.HttpInterceptorContract;
import com.belvolia.fincloud.mobile.lib.tools.SecurityHelper;
import com.belvolia.jubao.base.context.BaseAppContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JBHHttpContract extends HttpInterceptorContract {

    private static final String TAG = "JBHHttpContract";
    public static final String HTTP_TAG = "JBHHttp";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built once at class load from the SDK level and device model.
     */
    private static final String UA = String.format(Locale.CHINA, "Mozilla/5.0 (Linux; U; Android %d/Model %s)", Build.VERSION.SDK_INT, Build.MODEL);

    private final Gson gsonInstance;

    private JBHHttpContract(Gson gsonInstance) {
        this.gsonInstance = gsonInstance;
    }

    public static JBHHttpContract getInstance() {
        return Holder.instance;
    }

    public Gson getGsonInstance() {
        return gsonInstance;
    }

    @Override
    public Request onRequest(Request request) {

        RequestBody body = request.body();

        // Defaults apply when the body is absent or not a form, as in a bodiless GET: encryption
        // on, token off, and an empty payload.
        JBHContractMark mark = new JBHContractMark();
        String rawData = "";
        // The field names come from JBHContractMark and match what RequestConverter writes.
        if (body != null && body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                if (JBHContractMark.MARK_ENCRYPT_REQUEST.equals(formBody.name(i))) mark.setEncryptRequest("true".equals(formBody.value(i)));
                if (JBHContractMark.MARK_WITH_TOKEN.equals(formBody.name(i))) mark.setWithToken("true".equals(formBody.value(i)));
                if ("data".equals(formBody.name(i))) rawData = formBody.value(i);

            }
        }

        // Logs only the length of the plain payload, not its content.
        Log.d(HTTP_TAG, "url:" + request.url().url() + " -raw request length: " + rawData.length());

        String data = "";
        if (mark.isEncryptRequest()) {
            data = encrypt(rawData);
            Log.d(HTTP_TAG, "encrypt request: " + data);
        } else data = rawData;

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("data", data);


        String nonce = UUID.randomUUID().toString();
        // The signature covers the exact string sent as "data", taken after encryption:
        // md5Hash32(salt + data + "android" + nonce). Each request gets a new random UUID nonce,
        // so the same payload still gets a distinct sign.
        String sign = SecurityHelper.md5Hash32(BaseAppContext.getGlobalConfig().getJBHApiMd5Salt() + data + "android" + nonce);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UA);
        headers.put("x-jbh-channel", "android");
        headers.put("x-jbh-nonce", nonce);
        headers.put("x-jbh-sign", sign);

        if (mark.isWithToken()) headers.put("x-jbh-token", JBHApiClient.getToken());


        // headers(...) replaces every header of the original request with the map above. post(...)
        // turns any method into a POST whose body is the JSON {"data": data}.
        Request modified = request.newBuilder()
                .headers(Headers.of(headers))
                .post(RequestBody.create(JSON, getGsonInstance().toJson(dataMap)))
                .build();

        return modified;

    }

    @Override
    public Response onResponse(Response originalResponse) {
        return originalResponse;
    }

    private String encrypt(String raw) {
        String data = "";

        try {
            // On failure the exception is logged and an empty string is returned, and that empty
            // string is then signed and sent as the payload.
            data = SecurityHelper.aesEncrypt(raw, BaseAppContext.getGlobalConfig().getJBHApiAesKey(), BaseAppContext.getGlobalConfig().getJBHApiAesIv());
        } catch (Exception e) {
            Log.e(TAG, "encrypt: ", e);
        }


        return data;

    }

    private static class Holder {
        /**
         * Dates are formatted as yyyy-MM-dd HH:mm:ss. This one instance serializes request bodies
         * and parses responses through JBHConverterFactory.
         */
        private static JBHHttpContract instance = new JBHHttpContract(
                new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create());
    }
}
