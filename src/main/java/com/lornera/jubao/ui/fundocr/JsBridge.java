/*
 * Exposes methods to a WebView page's JavaScript. ID card requests go through a permission check,
 * then OCRJBHActivity is started with a numeric type, and its callback returns the result to the
 * page through a named JavaScript function via callJavascript. The context given here is used both
 * for the permission request and for starting the activity.
 */
package com.lornera.jubao.ui.fundocr;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CreditPermissionUtil;
import com.lornera.jubao.view.widget.CustomerServiceLauncher;

/**
 * js拉起相机，识别并填充相关信息
 */
public class JsBridge {

    /**
     * Must be an EkBaseActivity, because checkPermissionThenScan casts it to that type.
     */
    private Context context;
    private WebView webView;

    public JsBridge(Context context, WebView view) {
        webView = view;
        this.context = context;
    }

    @JavascriptInterface
    public void jumpCustomerService(String message) {
        // The message argument is ignored; only the app's current account and the context are
        // passed on.
        CustomerServiceLauncher.startChat(EkApp.getInstance().getAccount(), context);
    }

    @JavascriptInterface
    public void getFrontOfIDCard(String message) {
        // Type 1 makes OCRJBHActivity start the ID card camera scan.
        checkPermissionThenScan(1);
    }

    @JavascriptInterface
    public void getBackOfIDCard(String message) {
        // Type 2 also starts the ID card camera scan.
        checkPermissionThenScan(2);
    }

    @JavascriptInterface
    public void selectIDCard(String message) {
        // Type 3 makes OCRJBHActivity pick a gallery image, so the value posted back to the page
        // is the image as Base64 rather than a file path.
        checkPermissionThenScan(3);
    }

    @JavascriptInterface
    public void jumpBankList() {
    }

    /**
     * launchOcr runs only from onGranted. If permission is refused, nothing is started and the
     * page gets no reply.
     */
    public void checkPermissionThenScan(final int ocrType) {
        String[] p = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        CreditPermissionUtil.request((EkBaseActivity) context,
                context,
                p,
                "上传身份证需要相机和读写SD卡权限",
                new CreditPermissionUtil.GrantCallback() {
                    @Override
                    public void onGranted() {
                        launchOcr(ocrType);
                    }
                });
    }

    /**
     * Builds a javascript: URL that calls functionName with data as its single string argument.
     * For example, data a"b becomes fn("a\"b"). Null data is concatenated as the text null, giving
     * fn("null").
     */
    void callJavascript(String functionName, String data) {
        if (CommonUtil.isEmpty(functionName) || CommonUtil.isEmpty(functionName))
            return;
        // keep the value inside the JS string literal
        String safeData = data == null ? null : data.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        String livejs = "javascript:" + functionName + "(\"" + safeData + "\")";
        // Older platforms only support running script through loadUrl. Newer ones use
        // evaluateJavascript, and the returned value is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl(livejs);
        } else {
            webView.evaluateJavascript(livejs, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }

            });
        }
    }

    private IdCardOcr.OcrCallback createResultCallback(final int ocrType) {
        return new IdCardOcr.OcrCallback() {
            @Override
            public void onResult(String filePath) {
                // Null or empty results are dropped. Only types 1, 2 and 3 post to the page, and
                // other types post nothing.
                if (!CommonUtil.isEmpty(filePath))

                    switch (ocrType) {
                        case 1: {
                            callJavascript("postFrontOfIdCardPath", filePath);
                            break;
                        }
                        case 2: {
                            callJavascript("postBackOfIdCardPath", filePath);
                            break;
                        }
                        case 3: {
                            callJavascript("postSelectedIdCardPath", filePath);
                            break;
                        }
                    }
            }
        };
    }

    /**
     * The callback is handed over through OCRJBHActivity's static field, not the intent, so only
     * the latest caller receives a result.
     */
    public void launchOcr(int ocrType) {
        OCRJBHActivity.start(context, ocrType, createResultCallback(ocrType));
    }

}
