/*
 * Lazily creates one DefaultHttpClient and returns the same instance on every call. It is separate
 * from the client in HttpConnectionHelpManager. The method is synchronized so concurrent first
 * calls still build only one client.
 */
package com.drabetec.util.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 上传照片所用的共享 HttpClient（连接 30 秒，读取 60 秒）
 */
public class HttpConnectionManager {

	private static HttpClient mHttpClient = null;

	public static synchronized HttpClient getHttpClient() {
		if (mHttpClient == null) {
			// The timeouts are fixed when the client is built; later calls reuse them.
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 60000);
			mHttpClient = new DefaultHttpClient(params);
		}
		return mHttpClient;
	}
}
