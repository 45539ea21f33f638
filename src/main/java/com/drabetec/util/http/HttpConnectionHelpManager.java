/*
 * Lazily creates one DefaultHttpClient and hands the same instance to every caller. It is separate
 * from the client in HttpConnectionManager. The method is synchronized so concurrent first calls
 * still build only one client.
 */
package com.drabetec.util.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 辅助线程所用的共享 HttpClient（连接 10 秒，读取 10 秒）
 */
public class HttpConnectionHelpManager {

	private static HttpClient mHttpClient = null;

	public static synchronized HttpClient getHttpClient() {
		if (mHttpClient == null) {
			// The timeouts are fixed when the client is built; later calls cannot change them.
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			mHttpClient = new DefaultHttpClient(params);
		}
		return mHttpClient;
	}
}
