/*
 * Stand-in for the Mato SDK's WebView instrumentation (com.mato.sdk.instrumentation.WebviewInstrumentation):
 * loads the page in the WebView directly, with no measuring.
 */
package com.mato.sdk.instrumentation;

import android.webkit.WebView;

import java.util.Map;

public final class WebviewInstrumentation {

    private WebviewInstrumentation() {
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }
}
