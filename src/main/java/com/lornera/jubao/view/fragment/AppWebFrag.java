/*
 * Hosts a web page in a fragment. onCreateView builds a WebView inside the inflated frame layout,
 * and bindListeners then configures it and loads the URL given to the constructor, so
 * bindListeners depends on onCreateView having run first. The custom WebView keeps vertical drags
 * for itself, except when the page is at its top and the finger moves down; that gesture is left
 * to the default handling. When showProductDoc is set, navigations from a touch of hit-test type 7
 * open as a separate page through the host activity instead of loading here.
 */
package com.lornera.jubao.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import org.aspectj.lang.JoinPoint;

@SuppressLint("ValidFragment")
public class AppWebFrag extends AppBaseFrag {
	private WebView webView;
	private String url;
	/**
	 * Only read in shouldOverrideUrlLoading; while false, every navigation stays inside this
	 * WebView.
	 */
	private boolean showProductDoc = false;


	public AppWebFrag(String url, boolean showProductDoc){
		this.url = url;
		this.showProductDoc = showProductDoc;
	}

	@Override
	public void initComponents() {

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void bindListeners() {
		// webView is assigned in onCreateView, so calling this earlier would throw
		// NullPointerException.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient(){
			// 证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The hit-test result describes what the user last touched, not the URL being
				// loaded; a null result falls back to default handling.
				WebView.HitTestResult result = view.getHitTestResult();
				if (null == result) {
					return super.shouldOverrideUrlLoading(view, url);
				}
				int type = result.getType();
				// Returning true tells the WebView the navigation is handled, so it does not load
				// url itself; the host activity must be an EkBaseActivity or the cast throws
				// ClassCastException.
				if (7 == type && showProductDoc) {
					((EkBaseActivity)getActivity()).openWebPage("产品说明书", url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout frameLayout = (FrameLayout)inflater.inflate(R.layout.frag_app_webview, container, false);
		Activity activity = getActivity();

		webView = new WebView(activity) {
			// Y of the last event that got past the top-of-page check; it starts at 0, so the
			// first event is compared against 0.
			private float lastTouchY =0.0f;
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				boolean returnValue = super.onTouchEvent(ev);
				float currentY = ev.getY();
				// 已在顶部且向下滑动时交给默认处理
				if (getScrollY() == 0 && currentY > lastTouchY) {
					return returnValue;
				}
				lastTouchY = currentY;
				switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// 通知父控件不要拦截触摸事件
					requestDisallowInterceptTouchEvent(true);
					// Returning true consumes the move, so this view keeps the drag.
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 允许父控件拦截触摸事件
					requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
				return returnValue;
			}
		};
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lp);
		frameLayout.addView(webView);

		return frameLayout;
	}

	@Override
	public void onDestroy() {
		// The null check covers a destroy that happens before onCreateView has run.
		if (null != webView) {
			webView.removeAllViews();
			webView.setVisibility(View.GONE);
			// Drops the fragment's reference so later calls see no view.
			webView = null;
		}
		super.onDestroy();
	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View createView(AppWebFrag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
