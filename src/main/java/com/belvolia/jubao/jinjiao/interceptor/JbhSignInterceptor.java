/*
 * Rewrites each outgoing request into a signed JSON POST. It reads two flags and the payload from
 * a form body, AES-encrypts the payload when flagged, and wraps it as a single data field. It then
 * replaces every header with a user agent, the channel, a random nonce and an MD5 signature, plus
 * the token from TokenHelper when flagged. Responses pass through unchanged, and one shared
 * instance is created lazily through a holder class.
 */
package com.belvolia.jubao.jinjiao.interceptor;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvolia.fincloud.mobile.lib.network.HttpInterceptorContract;
import com.belvolia.fincloud.mobile.lib.tools.SecurityHelper;
import com.belvolia.jubao.base.context.BaseAppContext;
import com.belvolia.jubao.base.network.contract.JBHContractMark;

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

/**
 * 金交版安全拦截器  md5签名（md5(salt + data + channel + nonce)，并设置到头部）
 */
public class JbhSignInterceptor extends HttpInterceptorContract {
	public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Built once at class load from the device's SDK level and model; for example, SDK 30 gives
	 * "Android 30/Model " followed by the model name.
	 */
	private static final String userAgent = String.format(Locale.CHINA, "Mozilla/5.0 (Linux; U; Android %d/Model %s)", Build.VERSION.SDK_INT, Build.MODEL);
	private static class InstanceHolder {
		/**
		 * The holder class defers building the instance and its Gson until getInstance is first
		 * called.
		 */
		private static JbhSignInterceptor instance = new JbhSignInterceptor(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create());
	}

	public static JbhSignInterceptor getInstance() {
		return InstanceHolder.instance;
	}

	private final Gson gson;

	private JbhSignInterceptor(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Request onRequest(Request originRequest) {
		RequestBody originRequestBody = originRequest.body();
		JBHContractMark contractMark = new JBHContractMark();
		String encryptRequest = "";
		// If the body is absent or not form-encoded, both flags stay false and the payload stays
		// empty, yet the request is still rewritten and signed over an empty data string.
		if (originRequestBody != null && originRequestBody instanceof FormBody) {
			FormBody formBody = (FormBody) originRequestBody;
			for (int i=0; i<formBody.size(); i++) {
				if ("encrypt-request".equals(formBody.name(i))) {
					// 是否加密请求
					contractMark.setEncryptRequest("true".equals(formBody.value(i)));
				} else if ("with-token".equals(formBody.name(i))) {
					// 是否携带token
					contractMark.setWithToken("true".equals(formBody.value(i)));
				} else if ("data".equals(formBody.name(i))) {
					// 发送的请求数据
					encryptRequest = formBody.value(i);
				}
			}
		}
		Log.d("JBHHttpContract", "raw request length: " + encryptRequest.length());
		if (contractMark.isEncryptRequest()) {
			// Encryption comes before signing, so the signature covers the ciphertext the server
			// receives rather than the raw text.
			encryptRequest = encryptData(encryptRequest);
			Log.d("JBHHttpContract", "encrypt request: " + encryptRequest);
		}
		// 创建请求实体对象
		Map<String, Object> params = new HashMap<>();
		params.put("data", encryptRequest);
		// 构建签名信息
		String nonce = UUID.randomUUID().toString();
		// The fresh UUID nonce makes the signature differ on every call, even for identical data;
		// the literal "android" here must match the x-jbh-channel header value.
		String sign = SecurityHelper.md5Hash32(BaseAppContext.getGlobalConfig().getJBHApiMd5Salt() + encryptRequest + "android" + nonce);
		Map<String, String> headers = new HashMap<>();
		headers.put("User-Agent", userAgent);
		headers.put("x-jbh-channel", "android");
		headers.put("x-jbh-nonce", nonce);
		headers.put("x-jbh-sign", sign);
		if (contractMark.isWithToken()) {
			headers.put("x-jbh-token", TokenHelper.getToken());
		}

		// Headers.of replaces all of the original request's headers, and the method becomes POST
		// with the JSON body whatever it was before.
		return originRequest.newBuilder()
				.headers(Headers.of(headers))
				.post(RequestBody.create(jsonType, gson.toJson(params)))
				.build();
	}

	@Override
	public Response onResponse(Response originResponse) {
		return originResponse;
	}

	private String encryptData(String rawData) {
		String encryptedData;
		try {
			encryptedData = SecurityHelper.aesEncrypt(rawData, BaseAppContext.getGlobalConfig().getJBHApiAesKey(), BaseAppContext.getGlobalConfig().getJBHApiAesIv());
		} catch (Exception e) {
			Log.e("JBHHttpContract", "encrypt: ", e);
			// On an encryption failure the payload becomes an empty string, and the request is
			// still signed and sent with it.
			encryptedData = "";
		}
		return encryptedData;
	}
}
