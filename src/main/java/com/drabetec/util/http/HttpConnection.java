/*
 * Sends a form-encoded POST through Apache HttpClient and returns the response body as one string.
 * Calls must run in this order: InitHttpUrl, then setNameValuePairs and setHttpEntity, then
 * PostandResponse. setHttpEntity uses mHttpPost, so calling it before InitHttpUrl fails. breakOff
 * aborts the pending request. SESSIONID is static, so a cookie taken from any instance's 200
 * response is added to every later InitHttpUrl.
 */
package com.drabetec.util.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class HttpConnection {

	private List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
	private HttpPost mHttpPost = null;
	HttpClient mHttpClient = null;
	/**
	 * Holds only the name=value part of the last Set-Cookie seen, shared by all instances.
	 */
	private static String SESSIONID =null;
	public HttpConnection(HttpClient mHttpClient) {
		this.mHttpClient = mHttpClient;
	}
	public void InitHttpUrl(String url) {
		mHttpPost = new HttpPost(url);
		if (SESSIONID !=null) {
			mHttpPost.addHeader("Cookie", SESSIONID);
		}
	}

	public String PostandResponse() { 
		String json = "";
		InputStream ins =null;
		try { 
			// Falls back to the manager's client when the constructor was given null.
			if (mHttpClient==null) {
				mHttpClient = HttpConnectionManager.getHttpClient();
			}
			HttpResponse httpResponse = mHttpClient.execute(mHttpPost);
			int httpCode = httpResponse.getStatusLine().getStatusCode(); 
			// A non-200 status returns an empty string, while an exception returns null.
			if (httpCode == HttpStatus.SC_OK) {
				// 取出cookie
				for (Header h : httpResponse.getHeaders("set-cookie")) {
					String cookie = h.getValue();
					String[] ss = cookie.split(";");
					cookie = ss[0];
					// The last header wins; "JSESSIONID=abc; Path=/" is stored as
					// "JSESSIONID=abc".
					SESSIONID = cookie;
				}
				HttpEntity entity = httpResponse.getEntity();	
			    ins = entity.getContent();
			    BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
				String line = null;
				while ((line= reader.readLine())!=null) {
					// Line breaks are dropped, and the reader decodes with the platform default
					// charset.
					json +=line;
				}
		 
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a failed request yields null
			json = null;
			if(e instanceof HttpHostConnectException || e instanceof ConnectTimeoutException ||  e instanceof SocketTimeoutException ){
			}
		}finally{
		    if(ins!=null) {
		    	try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}//关闭输入源 放入finally语句内以便后续的关闭
		    }
		}

		return json;

	}

	public void breakOff(){
		
		if (mHttpPost!=null) {
			try {
				mHttpPost.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	public boolean setHttpEntity() {
		boolean success = false;
		// A null or empty list returns false and leaves any earlier entity on the request.
		if (mNameValuePairs != null && mNameValuePairs.size() > 0) {
			try {
				HttpEntity postEntity = new UrlEncodedFormEntity(
						mNameValuePairs, "UTF-8");
				mHttpPost.setEntity(postEntity);
				success = true;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return success;

	}

	public void setNameValuePairs(List<NameValuePair> nameValuePairs) {
		mNameValuePairs = nameValuePairs;
	}
}
