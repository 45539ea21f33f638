/*
 * Process-wide OCR helper. It owns one recognition engine and handles scan or image-pick results
 * that a host Activity forwards through onOcrActivityResult. Its branches match OCRJBHActivity's,
 * but every outcome ends in a toast, a dialog or the optional callback, and nothing is finished.
 * getInstance creates the instance once and then rebinds its UI objects to each new Activity that
 * calls it.
 */
package com.lornera.jubao.ui.fundocr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.idcard.TRECAPI;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.calbetor.AppUtil;
import com.calbetor.OcrForPath;
import com.calbetor.ZOcrActivity;
import com.evrozo.ocr.scanner.callback.BankCardCallback;
import com.evrozo.ocr.scanner.callback.IDCardCallback;

/**
 * Process-wide OCR helper. The latest Activity caller's context is kept; the first caller's context
 * must be an Activity, because the constructor casts it.
 */
public class OcrCameraUtil {

    private String tag = "OCRCameraUtil";
    /**
     * Static flag set to true before the engine startup result is known, so it stays true even
     * when startup fails.
     */
    public static boolean initialized = false;

    public Context context;
    public Activity activity;
    private TRECAPI engine;
    private ProgressDialog progressDialog;
    private OcrForPath ocrForPath;
    private static OcrCameraUtil instance;

    private OcrCameraUtil(Context context,WebView webView) {
        this.context = context;
        this.activity = (Activity) context;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("识别中...");
        ocrForPath = new OcrForPath(this.context);

        initEngine();
    }

    /**
     * Synchronized lazy singleton. Later calls from another Activity rebind the first instance to
     * that Activity; webView is ignored.
     */
    public static synchronized OcrCameraUtil getInstance(Context context,WebView webView) {
        // For example, a first call from Activity A builds the instance. A later call from A
        // returns it unchanged. A call from Activity B swaps the context, activity, progress
        // dialog and ocrForPath, but keeps the engine that was started with A's context. A
        // non-Activity context on a later call changes nothing.
        if (instance == null) {
            instance = new OcrCameraUtil(context,webView);
        } else if (context instanceof Activity && instance.context != context) {
            instance.context = context;
            instance.activity = (Activity) context;
            instance.progressDialog = new ProgressDialog(context);
            instance.progressDialog.setMessage("识别中...");
            instance.ocrForPath = new OcrForPath(context);
        }
        return instance;
    }

    /**
     * Clears the engine only. The singleton stays in place, and nothing here starts the engine
     * again.
     */
    public void release() {
        engine.TR_ClearUP();
    }


    /**
     * Runs only from the constructor, so there is one engine per process instance.
     */
    private void initEngine() {
        engine = new TRECAPIImpl();
        // 初始化引擎
        initialized = true;
        engine.TR_GetEngineTimeKey();
        TStatus status = engine.TR_StartUP(context, "");
        if (status == TStatus.TR_TIME_OUT) {
            Toast.makeText(context, "引擎过期", Toast.LENGTH_SHORT).show();
        } else if (status == TStatus.TR_FAIL) {
            Toast.makeText(context, "引擎初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every success path checks this for null; while it is unset, results are only shown or
     * dropped.
     */
    private IdCardOcr.OcrCallback callback;

    private int recognizeMode = 1;

    /**
     * Same result handling as OCRJBHActivity.onActivityResult, but it never finishes anything.
     * callback, when set, is used on every success path.
     */
    public void onOcrActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data returns silently, with no toast and no callback.
        if (data == null) return;
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(context, "取消操作", Toast.LENGTH_SHORT).show();
        } else if (resultCode == ZOcrActivity.RESULT_SCAN_IDCAD_OK) {
            // ocrType is passed through exactly as in OCRJBHActivity.
            String result = IdCardOcr.parseScanResult(context, ocrType, data);
            if (callback != null) callback.onResult(result);
        } else if (resultCode == ZOcrActivity.RESULT_SCAN_BANK_OK) {
            String result = IdCardOcr.parseScanResult(context, ocrType, data);
            if (callback != null) callback.onResult(result);
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {   //图片识别
            Uri uri = data.getData();
            String path = AppUtil.getPath(context, uri);
            Log.i(tag, "身份证图片路径：" + path);
            // The caller gets the picked image as Base64 first. Recognition then only shows the
            // fields in a dialog; of them only the back side's issue and period are logged.
            String base64Str = IdCardOcr.encodeBitmapToBase64(BitmapFactory.decodeFile(path));
            if (callback != null) callback.onResult(base64Str);

            // The dialog is dismissed in each recognition callback. The result dialogs shown
            // afterwards close nothing.
            progressDialog.show();
            ocrForPath.decodeTIDCARD2ByPath(path, engine, new IDCardCallback() {
                @Override
                public void onIDFrontResult(String name, String sex, String folk,
                                            String born, String addr, String id, Bitmap portrait) {
                    Log.i(tag, "id card front recognized");
                    progressDialog.dismiss();

                    StringBuffer sbResult = new StringBuffer();
                    sbResult.append(name + "\n" + sex + "\n" + folk + "\n" + born + "\n" + addr + "\n" + id + "\n");
                    if (name != null) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

                        builder.setMessage(sbResult.toString()).show();
                    } else {
                        Toast.makeText(context, "识别失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onIDBackResult(String issue, String period, Bitmap backImg) {
                    Log.i(tag, " issue:" + issue + " period:" + period);
                    progressDialog.dismiss();

                    StringBuffer sbResult = new StringBuffer();
                    sbResult.append(issue + "\n" + period + "\n");
                    if (issue != null) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

                        builder.setMessage(sbResult.toString()).show();
                    } else {
                        Toast.makeText(context, "识别失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) { //银行卡识别
            // The callback is not called on this path; the bank fields go only to the dialog or
            // the failure toast.
            Uri uri = data.getData();
            String path = AppUtil.getPath(context, uri);
            progressDialog.show();
            ocrForPath.decodeTIDBANKByPath(path, engine, new BankCardCallback() {
                @Override
                public void onBankResult(String bankNumber, String bankName,
                                         String orgCode, String cardName, String cardType, Bitmap bankImg) {
                    Log.i(tag, "bank card recognized");
                    progressDialog.dismiss();

                    StringBuffer sbResult = new StringBuffer();
                    sbResult.append(bankNumber + "\n" + bankName + "\n" + orgCode + "\n" + cardName + "\n" + cardType + "\n");
                    if (bankNumber != null) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

                        builder.setMessage(sbResult.toString()).show();
                    } else {
                        Toast.makeText(context, "识别失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Package-private and 0 by default. It is handed to parseScanResult on both scan-result
     * branches.
     */
    int ocrType= 0;

}
