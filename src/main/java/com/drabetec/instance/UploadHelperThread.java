/*
 * Background thread that repeatedly posts a form to the configured server's /input path, reusing
 * one HttpConnection. It loops until IsExit reports true and pauses 500 ms after a failed round,
 * 1000 ms otherwise. SharedPrefCfgInstance must exist before the thread runs.
 */
package com.drabetec.instance;

import com.drabetec.util.BaseThread;
import com.drabetec.util.Check;
import com.drabetec.util.http.HttpConnection;
import com.drabetec.util.http.HttpConnectionHelpManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadHelperThread extends BaseThread {
	private HttpConnection mHttpUpConnection = null;

	public UploadHelperThread() {

	}

	private boolean getResult() {
		boolean bResult = true;

		mHttpUpConnection.InitHttpUrl(SharedPrefCfgInstance.getInstance().getServHttpProjectUrl() + "/input");
		// If building the request entity fails, nothing is posted and the round still counts as a
		// success.
		if (request()) {
			if(Check.IsStringNULL(mHttpUpConnection.PostandResponse())){
				bResult = false;
			}
		}
		return bResult;
	}

	private boolean request() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("a", URLEncoder.encode("a")));

		mHttpUpConnection.setNameValuePairs(nameValuePairs);
		return mHttpUpConnection.setHttpEntity();
	}

	@Override
	public void run() {
		if (mHttpUpConnection == null) {
			// Created lazily on this thread, using the shared client from
			// HttpConnectionHelpManager.
			mHttpUpConnection = new HttpConnection(HttpConnectionHelpManager.getHttpClient());
		}

		while (!IsExit()) {
			try {
				if (!getResult()) {
					sleep( 500);
				}else{
					sleep(1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return;
	}
}
