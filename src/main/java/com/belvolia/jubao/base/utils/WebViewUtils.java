/*
 * Opens the app's in-app web screen by routing to "/activity/web" with a WebViewSettingModel
 * attached as one serializable extra. Every public method ends in the model-taking overload, which
 * does the routing. The title/uri overloads chain down to the eight-argument one, which fills the
 * model and chooses GET or POST from formData. The remaining helpers set only a few model fields
 * themselves and leave the rest at the model's own defaults.
 */
package com.belvolia.jubao.base.utils;

import android.content.Context;
import android.net.Uri;

import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;
import com.belvolia.jubao.base.bean.WebViewSettingModel;

/**
 * Web页面Utils
 */
public class WebViewUtils {
    public static void openUniversalBridgePage(Context context, WebViewSettingModel webViewSetting) {
        // The whole model travels under the single extra key INTENT_KEY_PARAM_COMMEN, so the
        // target screen gets every setting from this one object.
        RoadMap.Builder bu = RoadMap.Builder.from(context, Uri.parse("/activity/web")).withSerializable("INTENT_KEY_PARAM_COMMEN", webViewSetting);
        // A null requestCode gives a plain route. The chained overloads pass 0, which is non-null,
        // so withRequestCode(0) is applied for them.
        if (webViewSetting.requestCode != null)
            bu.withRequestCode(webViewSetting.requestCode);
        bu.build().route();
    }

    public static void openUniversalBridgePage(Context context, String title, String uri) {
        // Passes false as showClose, so the page gets a title bar, no close button, GET loading
        // and request code 0.
        openUniversalBridgePage(context, title, false, uri);
    }

    public static void openUniversalBridgePage(Context context, String title, String uri,
                                               boolean isShowPdf) {
        // Shows the title bar, hides the close button, passes no form data (so GET) and request
        // code 0, and forwards only the PDF flag.
        openUniversalBridgePage(context, title, true, false, uri, null, 0, isShowPdf);
    }

    /**
     * @param context
     * @param title
     * @param uri
     * @param showClose 是否有关闭按钮
     */
    public static void openUniversalBridgePage(Context context,
                                               String title,
                                               boolean showClose,
                                               String uri) {
        // The title bar is always shown here. Since formData is null, loadMethod becomes GET.
        openUniversalBridgePage(context, title, true, showClose, uri, null, 0);
    }

    public static void openUniversalBridgePage(Context context, String title, boolean showTitle, boolean close, String uri, String formData, Integer requestCode) {
        // Forwards with isShowPdf false.
        openUniversalBridgePage(context, title, showTitle, close, uri, formData, requestCode, false);
    }

    /**
     * @param context
     * @param title     标题
     * @param showTitle 是否显示标题栏
     * @param showClose 是否有关闭按钮
     * @param uri       地址
     * @param formData  如何是form提交，则form的数据是多少，否则\为null，用get提交
     */
    public static void openUniversalBridgePage(Context context,
                                               String title,
                                               boolean showTitle,
                                               boolean showClose,
                                               String uri,
                                               String formData,
                                               Integer requestCode,
                                               boolean isShowPdf) {
        WebViewSettingModel param = new WebViewSettingModel();
        param.title = title;
        param.showTitle = showTitle;
        param.showClose = showClose;
        param.url = uri;
        param.formData = formData;
        // 1: 直接加载地址, 2: form提交
        param.loadMethod = StringUtils.isNullOrEmpty(formData) ? WebViewSettingModel.LOAD_METHOD_GET : WebViewSettingModel.LOAD_METHOD_POST;
        param.requestCode = requestCode;
        // Zoom is switched off on this path; openZoomWebPage is the only method in this class that
        // sets it to true.
        param.enableZoom = false;
        param.isShowPdf = isShowPdf;
        openUniversalBridgePage(context, param);
    }

    public static void openUriDepWebPage(Context context, String title, String uri, String data) {
        WebViewSettingModel param = new WebViewSettingModel();
        // fixTitle is set only by this method.
        param.fixTitle = true;
        param.showTitle = true;
        param.title = title;
        param.url = uri;
        param.formData = data;
        // loadMethod is fixed at POST even when data is null or empty, unlike the overload that
        // derives it from formData.
        param.loadMethod = WebViewSettingModel.LOAD_METHOD_POST;
        openUniversalBridgePage(context, param);
    }

    public static void openWebBridgePage(Context context, String uri, boolean transparentBackground) {
        WebViewSettingModel param = new WebViewSettingModel();
        // No title is passed, and the title bar is hidden.
        param.showTitle = false;
        param.url = uri;
        param.transparentBackground = transparentBackground;
        openUniversalBridgePage(context, param);
    }

    public static void openWebPage(Context context, String title, String url) {
        // Same result as the three-argument openUniversalBridgePage: title bar shown, no close
        // button, GET, request code 0.
        openUniversalBridgePage(context, title, url);
    }

    public static void openWebPage(Context context, String title, String url, boolean clearCookie) {
        // Builds the model directly instead of chaining, so showTitle, showClose, loadMethod and
        // requestCode keep whatever defaults WebViewSettingModel gives them.
        WebViewSettingModel param = new WebViewSettingModel();
        param.title = title;
        param.url = url;
        param.clearCookie = clearCookie;
        openUniversalBridgePage(context, param);
    }

    public static void openZoomWebPage(Context context, String title, String url) {
        WebViewSettingModel param = new WebViewSettingModel();
        param.title = title;
        param.url = url;
        param.enableZoom = true;
        openUniversalBridgePage(context, param);
    }

}
