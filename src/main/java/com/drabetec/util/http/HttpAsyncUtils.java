/*
 * Shares one AsyncHttpClient, built once in the static initializer with a 30-second timeout,
 * across all static request helpers. get and post add BASE_URL before the caller's path, while
 * postJson sends its entity and content type to the url as given. Results reach the caller only
 * through the handler passed in.
 */
package com.drabetec.util.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

public class HttpAsyncUtils {
	private static AsyncHttpClient client = null;
	private static final String BASE_URL = "http://localhost:8080/FrontService/Weixinpay/micropay";
	private static final int OUT_TIME = 30000;
	static {
		client = new AsyncHttpClient();
		client.setTimeout(OUT_TIME);
	}
	public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	// posts an entity (e.g. json) to the given url as is, without BASE_URL
	public static void postJson(Context context, String url,
								HttpEntity entity, String contentType,
								ResponseHandlerInterface responseHandler) {
		client.post(context, url, entity, contentType, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation with no separator added, so "/x" becomes BASE_URL followed by "/x";
		// a null path appends the text "null".
		return BASE_URL + relativeUrl;
	}
}
