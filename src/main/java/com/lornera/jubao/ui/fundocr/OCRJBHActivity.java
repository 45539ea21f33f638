/*
 * Activity that runs one OCR operation chosen by the "OCRType" extra. onCreate starts the
 * recognition engine and then launches either the ZOcrActivity scanner or the system image picker.
 * onActivityResult sends the outcome to the static pendingCallback that start() stored. Scan
 * results finish the activity straight away. For image picks, the activity stays open until
 * recognition shows a dialog and that dialog is dismissed. The engine is released in onDestroy.
 */
package com.lornera.jubao.ui.fundocr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.lornera.jubao.util.PermissionUtils;
import com.calbetor.AppUtil;
import com.calbetor.OcrForPath;
import com.calbetor.ZOcrActivity;
import com.evrozo.ocr.scanner.callback.BankCardCallback;
import com.evrozo.ocr.scanner.callback.IDCardCallback;

public class OCRJBHActivity extends AppCompatActivity {

    private static final String TAG = OCRJBHActivity.class.getSimpleName();
    private Context context;
    private ProgressDialog progressDialog;
    private TRECAPI engine = new TRECAPIImpl();
    private OcrForPath ocrForPath;
    private int permissionCode = 1;

    /**
     * Static, so it holds one pending caller at a time: a second start() replaces the first
     * caller's callback. Nothing here resets it after use.
     */
    static IdCardOcr.OcrCallback pendingCallback;

    /**
     * Request code 13 means an ID card image and 14 means a bank card image; onActivityResult
     * branches on that code.
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);

    }

    /**
     * The callback is stored after startActivity returns; onActivityResult reads it when a result
     * arrives.
     */
    public static void start(Context context, int ocrType, IdCardOcr.OcrCallback callback) {
        Intent intent = new Intent(context, OCRJBHActivity.class);
        intent.putExtra("OCRType", ocrType);
        context.startActivity(intent);
        pendingCallback = callback;
    }

    /**
     * A timeout or failed startup only shows a toast. The activity still goes on to dispatch the
     * requested operation.
     */
    private void initEngine() {
        engine.TR_GetEngineTimeKey();
        TStatus status = engine.TR_StartUP(this, "");
        if (status == TStatus.TR_TIME_OUT) {
            Toast.makeText(getBaseContext(), "引擎过期", Toast.LENGTH_SHORT).show();
        } else if (status == TStatus.TR_FAIL) {
            Toast.makeText(getBaseContext(), "引擎初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 11 with recognition mode 1. The engine object goes into the intent as an extra,
     * so ZOcrActivity works on this instance.
     */
    private void startIdCardScan() {
        engine.TR_SetSupportEngine(TengineID.TIDCARD2);
        Intent intent = new Intent(OCRJBHActivity.this, ZOcrActivity.class);
        intent.putExtra(TRECAPI.class.getSimpleName(), this.engine);
        intent.putExtra(TengineID.class.getSimpleName(), TengineID.TIDCARD2);
        intent.putExtra("MODE", 1);
        engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
        startActivityForResult(intent, 11);

    }

    /**
     * Same as the ID card scan but with the bank engine, recognition mode 0 and request code 12.
     */
    private void startBankScan() {
        engine.TR_SetSupportEngine(TengineID.TIDBANK);
        Intent intent = new Intent(OCRJBHActivity.this, ZOcrActivity.class);
        intent.putExtra(TRECAPI.class.getSimpleName(), this.engine);
        intent.putExtra(TengineID.class.getSimpleName(), TengineID.TIDBANK);
        intent.putExtra("MODE", 1);
        engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
        startActivityForResult(intent, 12);
    }

    private void pickIdCardImage() {
        pickImage(13);
    }

    private void pickBankImage() {
        pickImage(14);

    }

    /**
     * Stays 0 until dispatchOcrType reads the extra; it is passed to parseScanResult.
     */
    int ocrType = 0;

    /**
     * Starts the scan or image pick that matches the "OCRType" extra.
     */
    public void dispatchOcrType() {
        // A missing extra defaults to 1, which is an ID card scan. Each pair of types maps to one
        // action, for example 3 or 4 leads to pickImage(13). A value outside 1 to 8 starts
        // nothing.
        ocrType = getIntent().getIntExtra("OCRType", 1);
        switch (ocrType) {
            case 1:
            case 2: {
                startIdCardScan();
                break;
            }
            case 3:
            case 4: {
                pickIdCardImage();
                break;
            }
            case 5:
            case 6: {
                startBankScan();
                break;
            }
            case 7:
            case 8: {
                pickBankImage();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data, the activity finishes without calling pendingCallback, so the caller
        // receives nothing.
        if (data == null) {
            finish();
            return;
        }

        // A cancel that still carries data shows a toast and then reaches the finish at the end.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(context, "取消操作", Toast.LENGTH_SHORT).show();
        } else if (resultCode == ZOcrActivity.RESULT_SCAN_IDCAD_OK) {
            // Both scan outcomes are parsed the same way with the current ocrType. pendingCallback
            // is called without a null check, so start() must have set it.
            String result = IdCardOcr.parseScanResult(context, ocrType, data);
            pendingCallback.onResult(result);
        } else if (resultCode == ZOcrActivity.RESULT_SCAN_BANK_OK) {
            String result = IdCardOcr.parseScanResult(context, ocrType, data);
            pendingCallback.onResult(result);
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {   //图片识别
            Uri uri = data.getData();
            String path = AppUtil.getPath(context, uri);
            Log.i(TAG, "身份证图片路径：" + path);

            // The caller gets the picked image as Base64 before recognition runs. The recognized
            // fields are only shown in a dialog; of them only the back side's issue and period
            // are logged.
            String base64Str = IdCardOcr.encodeBitmapToBase64(BitmapFactory.decodeFile(path));
            pendingCallback.onResult(base64Str);

            // The progress dialog stays up until one of the recognition callbacks dismisses it.
            progressDialog.show();
            ocrForPath.decodeTIDCARD2ByPath(path, engine, new IDCardCallback() {
                @Override
                public void onIDFrontResult(String name, String sex, String folk, String born, String addr, String id, Bitmap portrait) {

                    Log.i(TAG, "id card front recognized");
                    progressDialog.dismiss();

                    StringBuffer sbResult = new StringBuffer();
                    sbResult.append(name + "\n" + sex + "\n" + folk + "\n" + born + "\n" + addr + "\n" + id + "\n");
                    // A null name counts as a failed recognition: a toast shows and the activity
                    // finishes at once.
                    if (name != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Finishing waits until the user dismisses the result dialog.
                        builder.setMessage(sbResult.toString()).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                OCRJBHActivity.this.finish();
                            }
                        });
                    } else {
                        Toast.makeText(context, "识别失败", Toast.LENGTH_SHORT).show();
                        OCRJBHActivity.this.finish();
                    }
                }

                @Override
                public void onIDBackResult(String issue, String period, Bitmap backImg) {
                    Log.i(TAG, " issue:" + issue + " period:" + period);
                    progressDialog.dismiss();

                    StringBuffer sbResult = new StringBuffer();
                    sbResult.append(issue + "\n" + period + "\n");
                    // A null issue counts as a failure, as a null name does for the front side.
                    if (issue != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(sbResult.toString()).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                OCRJBHActivity.this.finish();
                            }
                        });
                    } else {
                        Toast.makeText(context, "识别失败", Toast.LENGTH_SHORT).show();
                        OCRJBHActivity.this.finish();
                    }
                }
            });
            // Returning here skips the final finish, because recognition finishes asynchronously
            // and the callbacks above end the activity.
            return;
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) { //银行卡识别
            Uri uri = data.getData();
            String path = AppUtil.getPath(context, uri);

            progressDialog.show();
            ocrForPath.decodeTIDBANKByPath(path, engine, new BankCardCallback() {
                @Override
                public void onBankResult(String bankNumber, String bankName,
                                         String orgCode, String cardName, String cardType,
                                         Bitmap bankImg) {
                    Log.i(TAG, "bank card recognized");
                    progressDialog.dismiss();

                    StringBuffer sbResult = new StringBuffer();
                    sbResult.append(bankNumber + "\n" + bankName + "\n" + orgCode + "\n" + cardName + "\n" + cardType + "\n");
                    // A null card number counts as a failure; otherwise finishing waits for the
                    // dialog to be dismissed.
                    if (bankNumber != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(sbResult.toString()).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                OCRJBHActivity.this.finish();
                            }
                        });
                    } else {
                        Toast.makeText(context, "识别失败", Toast.LENGTH_SHORT).show();
                        OCRJBHActivity.this.finish();
                    }
                }
            });
            // Returning here skips the final finish, because the bank callback ends the activity.
            return;
        }

        // Runs on every branch except the null-data return and the two image picks, so the
        // activity ends straight after dispatching the result.
        finish(); //不管识别成功还是失败都要finish

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog and context are set before dispatchOcrType, since the result paths
        // use both.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("识别中...");

        context = this;
        ocrForPath = new OcrForPath(getApplicationContext());

        // The engine has to be started before dispatchOcrType, which configures it and hands it to
        // the scanner.
        initEngine();
        dispatchOcrType();
        // The camera permission request is made after the scan or pick has already been launched.
        PermissionUtils.requestPermission(this, permissionCode,
                Manifest.permission.CAMERA);
    }

    @Override
    protected void onDestroy() {
        // Clears the engine that was also handed to ZOcrActivity through the intent.
        engine.TR_ClearUP();
        super.onDestroy();
    }

}
