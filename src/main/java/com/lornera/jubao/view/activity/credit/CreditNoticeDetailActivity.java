/*
 * Shows a notice page whose title and HTML body come from the intent extras "title" and "content",
 * and renders the HTML in a bridge web view with a progress bar. initViews inflates the layout and
 * wires the two back controls. afterInitViews reads the extras. initListeners then configures the
 * web view through WebViewHelper and loads content, so it relies on the extras having been read
 * first.
 */
package com.lornera.jubao.view.activity.credit;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.R;
import com.lornera.jubao.webview.WebViewHelper;
import com.lornera.jubao.view.activity.TitleBarActivity;

/**
 * 公告详情页
 */

public class CreditNoticeDetailActivity extends TitleBarActivity {
    private BridgeWebView webView;
    private ProgressBar progressBar;
    private String content;
    private String title;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_notice_detail);
        super.initViews();
        // The layout is set before super.initViews, so the title bar fields used below are
        // available once it returns.
        webView = (BridgeWebView) findViewById(R.id.wv_app_universal_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_app_universal_webprogress);
        // This fixed title is replaced by the "title" extra in afterInitViews.
        titleText.setText("公告详情");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPress();
            }
        });
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        titleText.setText(title);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // initWebView returns the configured view, which replaces the field, so the settings and
        // the load below act on that instance.
        webView = new WebViewHelper(webView, this).enableZoom(true).
                setClearCookies(true).setProgressListener(progressListener).initWebView();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The HTML in content is passed as data, not as a URL, and its charset is given as the
        // encoding argument.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

    }

    /**
     * The bar follows the load progress from 0 to 100 and is hidden only when it reaches exactly
     * 100.
     */
    private WebViewHelper.ProgressListener2 progressListener = new WebViewHelper.ProgressListener2() {

        @Override
        public void onProgress(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
    };

}
