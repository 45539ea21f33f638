/*
 * Hosts a full-size WebView that loads one URL, built in code and added to an inflated
 * FrameLayout. onCreateView creates the view, then calls initWebView to configure it and start the
 * load, so initWebView depends on webView already being set. The WebView subclass keeps a drag for
 * itself except when the page is at its top and the finger moves down, which leaves that pull to
 * an enclosing layout. When productDescEnabled is set, links the user taps open through
 * WebViewUtils instead of loading in place.
 */
package com.belvolia.jubao.jinjiao.ui.fragment;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.belvolia.jubao.base.utils.WebViewUtils;
import com.belvolia.jubao.jinjiao.R;

@SuppressLint("ValidFragment")
public class AppWebFrag extends Fragment {

    private String url;
    private WebView webView;
    private boolean productDescEnabled = false;

    /**
     * The URL and flag live only in these fields, not in the fragment arguments.
     */
    public AppWebFrag(String url, boolean productDescEnabled) {
        this.url = url;
        this.productDescEnabled = productDescEnabled;

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // Cancelling the handler stops loading any page whose certificate check
                        // fails.
                        sslErrorHandler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        WebView.HitTestResult hitTestResult = view.getHitTestResult();
                        if (hitTestResult == null)
                            return super.shouldOverrideUrlLoading(view, url);
                        int type = hitTestResult.getType();
                        // Only a tapped link reports SRC_ANCHOR_TYPE, so redirects and script
                        // navigations fall through and load in this WebView. Returning true keeps
                        // the WebView from loading the link itself.
                        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE && productDescEnabled) {
                            WebViewUtils.openWebPage(getContext(), "产品说明书", url);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
        webView.loadUrl(url);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout fl = (FrameLayout) inflater.inflate(R.layout.jinjiao_frag_app_webview, container, false);
        webView = new WebView(getActivity()) {
            // Last finger Y recorded while this view handled the gesture.
            private float y = 0;

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                boolean consume = super.onTouchEvent(ev);
                // Example: at scrollY 0, a move from y 100 to 120 skips the block below, so y
                // stays 100 and the parent may intercept. Any other move records y and, on
                // ACTION_MOVE, blocks parent interception until UP or CANCEL releases it.
                float currentY = ev.getY();
                //在顶部向下拉时不拦截，交给父布局处理
                if (this.getScrollY() != 0 || !(currentY > y)) {
                    y = currentY;
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            requestDisallowInterceptTouchEvent(true);
                            consume = true;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return consume;
            }
        };

        FrameLayout.LayoutParams webLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webLp);
        fl.addView(webView);
        initWebView();
        return fl;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Drops child views and hides the WebView before the fragment clears its reference.
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView = null;
        }
        super.onDestroy();

    }
}
