/*
 * Shows the page given by the KEY_URL extra under the KEY_TITLE extra. When KEY_AUTO_LOG is true,
 * it attaches CustomerId and DeviceId headers. initData configures the WebView, installs a client
 * that takes over every navigation, and performs the first load. The header map and autoLogUri set
 * there are read by isAutoLogTarget for each later link, so the headers go only with links that
 * have the same host and scheme as the starting address. A progress dialog opens before the first
 * load and closes when a page finishes. back() walks the web history before leaving the activity.
 */
package com.lornera.jubao.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class WebPageActivity extends BaseActivity {
	
	// 页面控件
	private WebView wv;

	// 自动登录时附带的请求头
	private Map<String,String> map;

	// 自动登录的目标地址，请求头只随同一站点的地址发送
	private Uri autoLogUri;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_result_search);
		wv = (WebView) findViewById(R.id.result_search_wv);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		try {
			// 设置菜单
			setTitle(getIntent().getStringExtra("KEY_TITLE"));
			showBackBtn();
			WebSettings tempSettings = wv.getSettings();
			tempSettings.setJavaScriptEnabled(true);
			tempSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			tempSettings.setDomStorageEnabled(true);
			tempSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			tempSettings.setBuiltInZoomControls(true);
			tempSettings.setSupportZoom(true);
			tempSettings.setUseWideViewPort(true);
			// 缩放至屏幕的大小
			tempSettings.setLoadWithOverviewMode(true);
			wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			wv.setWebViewClient(new WebViewClient() {
				// 拦截加载地址
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, String url) {
					// Both branches return true, so every link loads inside this WebView. Because
					// view is typed WebView, any non-null view goes through
					// WebviewInstrumentation.loadUrl.
					if (isAutoLogTarget(url)) {
						if (!(view instanceof WebView)) {
							view.loadUrl(url,map);
						} else {
							WebviewInstrumentation.loadUrl(view, url,map);
						}
						return true;
					} else {
						if (!(view instanceof WebView)) {
							view.loadUrl(url);
						} else {
							WebviewInstrumentation.loadUrl(view, url);
						}
						return true;
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					dismissProgressDialog();
				}
			});
			showProgressDialog();
			// 是否需要跳转的同时，自动登录
			if (getIntent().getBooleanExtra("KEY_AUTO_LOG", false)) {
				String autoLogUrl = getIntent().getStringExtra("KEY_URL");
				if (autoLogUrl != null) {
					// A null KEY_URL leaves autoLogUri null, so isAutoLogTarget later refuses
					// headers for every link.
					autoLogUri = Uri.parse(autoLogUrl);
				}
				// The headers are built only on the auto-login path, so map stays null otherwise
				// and isAutoLogTarget then rejects every URL.
				map = new HashMap<String, String>();
				map.put("CustomerId", Utility.getCurrentAccount(this).getCustomerId());
				map.put("DeviceId", Utility.getImei(this));
				if (!(wv instanceof WebView)) {
					wv.loadUrl(getIntent().getStringExtra("KEY_URL"),map);
				} else {
					WebviewInstrumentation.loadUrl(wv, getIntent().getStringExtra("KEY_URL"),map);
				}
			} else {
				if (!(wv instanceof WebView)) {
					wv.loadUrl(getIntent().getStringExtra("KEY_URL"));
				} else {
					WebviewInstrumentation.loadUrl(wv, getIntent().getStringExtra("KEY_URL"));
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	private boolean isAutoLogTarget(String url) {
		// Nothing qualifies when there is no header map, no URL or no start address.
		if (map == null || url == null || autoLogUri == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String host = autoLogUri.getHost();
		String scheme = autoLogUri.getScheme();
		// Host and scheme are compared ignoring case. A link on the same host that uses http,
		// where the start address used https, gets no headers.
		return host != null && host.equalsIgnoreCase(target.getHost())
				&& scheme != null && scheme.equalsIgnoreCase(target.getScheme());
	}

	/**
	 * 为了进行网页后退
	 */
	@Override
	protected void back() {
		// Goes back one page while the WebView has history. Only on the first page does the
		// activity's own back run.
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			super.back();
		}
	}
}
