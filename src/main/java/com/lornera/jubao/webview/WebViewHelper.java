/*
 * Configures a BridgeWebView for the app's web pages. The constructor applies settings and an
 * injected script. initWebView then adds a chrome client, a chain of URL handlers, two JavaScript
 * bridge handlers, cookies and a Java object exposed to page script. Callers chain the setters and
 * then call initWebView once. The default URL handler, page-state handler and cookie flag are read
 * only during initWebView, so they must be set before it. The title, progress, file-chooser, entry
 * and share listeners are read when each event fires and can be set later.
 */
package com.lornera.jubao.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.eking.curtain.jsbridge.JsCallback;
import com.eking.curtain.jsbridge.JsHandler;
import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.model.ContactInfo;
import com.lornera.jubao.model.ImageItem;
import com.lornera.jubao.ui.fundocr.JsBridge;

import java.util.Map;

public class WebViewHelper {
    /**
     * Reply sent back to page script when a bridge call has an empty or unparsable payload or
     * lacks its required field.
     */
    public static String paramsError = "parameters error";

    private BridgeWebView webView;
    private EkBaseActivity activity;
    private TitleListener titleListener;
    private ProgressListener2 progressListener;
    private FileChooserListener fileChooserListener;
    private BridgeWebView.UrlHandler defaultUrlHandler;
    private BridgeWebView.UrlHandler pageStateHandler;
    private EntryHandler entryHandler;
    private ShareHandler shareListener;
    /**
     * Defaults to true, so initWebView wipes all existing cookies before writing the app's own,
     * unless setClearCookies(false) is called first.
     */
    private boolean clearCookies = true;


    public WebViewHelper(BridgeWebView webView, EkBaseActivity activity) {
        this.webView = webView;
        this.activity = activity;
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From Lollipop on, WebView blocks mixed HTTP content on HTTPS pages by default;
            // compatibility mode relaxes that.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Injects the window.jbhappx object from getJsInjection so pages can read the platform and
        // app version name. No JS handler is attached.
        this.webView.injectScript(getJsInjection(), (JsHandler) null);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    public interface ShareHandler {
        ValidationResult handleShare(ImageItem item);
    }

    public interface EntryHandler {
        ValidationResult handleEntry(ContactInfo info);
    }

    public interface TitleListener {
        void onTitleChanged(boolean isOverview, String title);
    }

    public interface FileChooserListener {
        boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    public interface ProgressListener2 {
        void onProgress(WebView webView, int progress);
    }

    public static void syncCookies(Context ctx, boolean clear) {
        // For each of the three domains, the template yields jbhappx=android/<version name> with a
        // Domain attribute of that domain with a leading dot and Path=/. The leading dot makes the
        // cookie apply to its subdomains too.
        String cookieStringTemplate = "jbhappx=android" + "/" + CommonUtil.getVersionName() + ";Domain=%s" + ";Path=/";
        // Before Lollipop, CookieSyncManager must exist before CookieManager is used and must be
        // synced afterwards to persist changes. Later versions skip both steps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(ctx);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (clear) {
            // Clearing removes every cookie in the app's shared WebView cookie store, not only the
            // three written below.
            cookieManager.removeAllCookie();
        }
        cookieManager.setCookie("portal-one.example", String.format(cookieStringTemplate, ".portal-one.example"));
        cookieManager.setCookie("portal-two.example", String.format(cookieStringTemplate, ".portal-two.example"));
        cookieManager.setCookie("portal-three.example", String.format(cookieStringTemplate, ".portal-three.example"));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }
    }

    public static String getJsInjection() {
        String tmpl = "window.jbhappx={\n" +
                "    os:'%s',\n" +
                "    version:'%s'\n" +
                "};";
        // Produces a script that sets window.jbhappx to an object with os 'android' and version
        // set to the app's version name.
        return String.format(tmpl, "android", CommonUtil.getVersionName());
    }

    private void registerHandlers() {
        registerShareHandler();
        registerEntryHandler();
    }

    private void registerEntryHandler() {
        webView.registerHandler("entry", new JsHandler() {
            @Override
            public void handle(String s, JsCallback callback) {
                // Page script calls entry with a JSON object whose goto, uid and param keys become
                // ContactInfo name, phone and address. goto is required.
                if (CommonUtil.isEmpty(s)) {
                    callback.reply(paramsError);
                } else {
                    TypeReference<Map<String, String>> ref=new TypeReference<Map<String, String>>(){

                    };
                    Map<String, String> arg = JsonUtils.parseObject(s, ref);
                    if (arg == null) {
                        callback.reply(paramsError);
                    } else {
                        ContactInfo info = new ContactInfo();
                        info.name = arg.get("goto");
                        info.phone = arg.get("uid");
                        info.address = arg.get("param");
                        if (CommonUtil.isEmpty(info.name)) {
                            callback.reply(paramsError);
                        } else {
                            // When no entry handler is set, or the handler accepts the call,
                            // nothing is replied to the page. An accepted result finishes the
                            // activity unless its message is keepalive. A rejected result sends
                            // its message back as the reply.
                            if (entryHandler != null) {
                                ValidationResult result= entryHandler.handleEntry(info);
                                if(!result.valid){
                                    callback.reply(result.message);
                                }else if(!"keepalive".equals(result.message)){
                                    activity.finish();
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    private void registerShareHandler() {
        webView.registerHandler("WXShare", new JsHandler() {
            @Override
            public void handle(String s, JsCallback callback) {
                if (CommonUtil.isEmpty(s)) {
                    callback.reply(paramsError);
                } else {
                    TypeReference<Map<String, String>> ref=new TypeReference<Map<String, String>>(){

                    };
                    Map<String, String> arg = JsonUtils.parseObject(s, ref);
                    if (arg == null) {
                        callback.reply(paramsError);
                    } else {
                        ImageItem item = new ImageItem();
                        // The keys land in differently named fields: to fills url, url fills
                        // title, title fills label, desc fills path and icon fills caption.
                        item.url = arg.get("to");
                        item.title = arg.get("url");
                        item.label = arg.get("title");
                        item.path = arg.get("desc");
                        item.caption = arg.get("icon");
                        // A to value of close finishes the activity instead of sharing. The share
                        // handler's ValidationResult is not used, and no reply is sent.
                        if ("close".equals(item.url)) {
                            activity.finish();
                        } else {
                            if (shareListener != null) {
                                shareListener.handleShare(item);
                            }
                        }
                    }
                }

            }
        });
    }

    private BridgeWebView.UrlHandler createUrlHandler() {
        // The chain runs from outermost to innermost: DepositoryUrlHandler, AuthUrlHandler,
        // TelUrlHandler, then the caller's default handler or a DefaultUrlHandler that claims
        // nothing. Each is given the next one as its first constructor argument and calls its
        // parent's handleUrl when it does not claim the URL.
        BridgeWebView.UrlHandler handler = this.defaultUrlHandler != null ? this.defaultUrlHandler : new DefaultUrlHandler();
        TelUrlHandler telHandler = new TelUrlHandler(handler, this.activity, this.webView);
        AuthUrlHandler authHandler = new AuthUrlHandler(telHandler, this.activity, this.webView);
        return new DepositoryUrlHandler(authHandler, this.activity, this.webView);
    }

    public BridgeWebView initWebView() {
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Page alerts become a dialog that cannot be cancelled. The JsResult is confirmed
                // only through the OK button, so the page waits until it is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressListener != null) {
                    progressListener.onProgress(view, newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that appear inside the current URL are skipped. isOverview is true when
                // there is no back history, that is, on the first page loaded.
                if (!view.getUrl().contains(title) && titleListener != null) {
                    titleListener.onTitleChanged(!view.canGoBack(), title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                boolean result = false;
                // With a listener set, this returns true and ignores the listener's own return
                // value, so the listener must eventually call filePathCallback itself.
                if (fileChooserListener != null) {
                    fileChooserListener.onFileChooser(webView, filePathCallback, fileChooserParams);
                    result = true;
                } else {
                    result = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return result;
            }
        });
        // A page-state handler is installed only if one was set; otherwise the web view's own
        // setting is left untouched.
        if (this.pageStateHandler != null) {
            this.webView.setPageStatedHandler(this.pageStateHandler);
        }
        this.webView.setUrlHandler(this.createUrlHandler());
        this.registerHandlers();
        syncCookies(this.activity, this.clearCookies);
        // JS - JAVA 交互
        JsBridge jsBridge = new JsBridge(this.activity, this.webView);
        // Exposes a JsBridge instance to page script under the name JBHAPP, callable from any page
        // loaded in this web view.
        this.webView.addJavascriptInterface(jsBridge, "JBHAPP");
        // Lets page script open windows, such as through window.open, without a user gesture.
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        return this.webView;
    }

    public WebViewHelper setDefaultUrlHandler(BridgeWebView.UrlHandler defaultUrlHandler2) {
        this.defaultUrlHandler = defaultUrlHandler2;
        return this;
    }

    public WebViewHelper setEntryHandler(EntryHandler entryHandler){
        this.entryHandler = entryHandler;
        return this;
    }

    public WebViewHelper setShareListener(ShareHandler shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public WebViewHelper setProgressListener(ProgressListener2 progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public WebViewHelper setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
        return this;
    }

    public WebViewHelper setFileChooserListener(FileChooserListener fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
        return this;
    }

    public WebViewHelper enableZoom(boolean enable) {
        // Passing false leaves the current zoom settings as they are rather than turning zoom off.
        if (enable) {
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setSupportZoom(true);
        }
        return this;
    }

    public WebViewHelper setPageStateHandler (BridgeWebView.UrlHandler pageStateHandler2) {
        this.pageStateHandler = pageStateHandler2;
        return this;
    }

    public WebViewHelper setClearCookies(boolean clearCookies2) {
        this.clearCookies = clearCookies2;
        return this;
    }
}
