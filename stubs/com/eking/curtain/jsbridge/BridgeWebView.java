/*
 * Stand-in for the curtain UI kit's JS-bridge WebView (com.eking.curtain.jsbridge.BridgeWebView),
 * written from the app's calls.
 * - URLs the page navigates to go to the UrlHandler first; when it answers true the WebView does
 *   not load them.
 * - The page-state handler is told the URL of each page that starts loading.
 * - The page calls a registered handler with window.CurtainBridge.call(name, data, callbackId);
 *   a reply runs window.CurtainBridge.onReply(callbackId, data) in the page.
 * - Injected scripts run in each page when it has finished loading; the result of a script goes
 *   to its handler (if any).
 */
package com.eking.curtain.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Decides whether a URL the page navigates to is handled by the app (true) or loaded. */
    public interface UrlHandler {
        boolean handleUrl(String url);
    }

    /** Looks at a URL; as a UrlHandler it is given each URL the same way. */
    public interface UrlInterceptor extends UrlHandler {
        boolean intercept(String url);

        @Override
        default boolean handleUrl(String url) {
            return intercept(url);
        }
    }

    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final List<String> scripts = new ArrayList<>();
    private final List<JsHandler> scriptHandlers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UrlHandler urlHandler;
    private UrlHandler pageStateHandler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "CurtainBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return urlHandler != null && urlHandler.handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pageStateHandler != null) {
                    pageStateHandler.handleUrl(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                for (int i = 0; i < scripts.size(); i++) {
                    final JsHandler handler = scriptHandlers.get(i);
                    evaluateJavascript(scripts.get(i), handler == null ? null : value -> handler.handle(value, null));
                }
            }
        });
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    public void injectScript(String script, JsHandler handler) {
        scripts.add(script);
        scriptHandlers.add(handler);
    }

    public void setUrlHandler(UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
    }

    public void setPageStatedHandler(UrlHandler pageStateHandler) {
        this.pageStateHandler = pageStateHandler;
    }

    private class Bridge {
        @JavascriptInterface
        public void call(final String name, final String data, final String callbackId) {
            mainHandler.post(() -> {
                JsHandler handler = handlers.get(name);
                if (handler == null) {
                    return;
                }
                handler.handle(data, reply -> evaluateJavascript("window.CurtainBridge && window.CurtainBridge.onReply && "
                        + "window.CurtainBridge.onReply(" + JSONObject.quote(callbackId) + ", "
                        + JSONObject.quote(reply) + ")", null));
            });
        }
    }
}
