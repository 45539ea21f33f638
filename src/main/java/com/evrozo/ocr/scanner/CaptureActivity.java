/*
 * Abstract camera screen that runs a recognition engine over the preview and hands each decoded
 * result to a subclass through resultCallBack. Subclasses supply the layouts, the surface view and
 * the scan box. onCreate reads the engine, engine ID and mode from the launching intent. onResume
 * builds a fresh CameraManager and opens the camera, either at once or when surfaceCreated fires;
 * opening it creates the CaptureActivityHandler that later receives the decode and restart
 * messages. onPause tears the handler and camera down again, and hasSurface links the lifecycle
 * and surface callbacks so the camera opens once per surface.
 */
package com.evrozo.ocr.scanner;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TengineID;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.evrozo.ocr.scanner.common.WztUtils;
import com.evrozo.ocr.scanner.decode.CaptureActivityHandler;
import com.evrozo.ocr.scanner.engine.InfoCollection;
import com.evrozo.ocr.scanner.view.ScanBoxView;
import com.wzt.ocrlibrary.R;

import java.io.IOException;

public abstract class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private static final String TAG = CaptureActivity.class.getSimpleName();
    public static final int SCAN_MODE = 1;
    public static final int TAKE_MODE = 2;
    public static final int SCAN_AND_TAKE_MODE = 3;
    private static final int PARSE_BARCODE_SUC = 200;
    private static final int PARSE_BARCODE_FAIL = 300;
    private static final int REQUEST_CODE = 100;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private InfoCollection lastResult;
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private IntentSource source;
    private ScanBoxView scanBoxView;
    public static Bitmap takeBitmap = null;
    public static Bitmap smallBitmap = null;
    private TRECAPI engine = null;
    /**
     * Defaults to TIDBANK but onCreate always overwrites it with the intent extra, which may be
     * null if the caller did not supply one.
     */
    private TengineID tengineID = TengineID.TIDBANK;
    public int mode = SCAN_MODE;
    /**
     * Read from the intent in onCreate only in TAKE_MODE; WOcrActivity sets it again when
     * switching into take mode.
     */
    public boolean isDecodeInRect=false;
    public boolean isSaveToData=false;
    /**
     * Reset to null on every onResume and passed to the handler when initCamera creates it.
     */
    private String characterSet; //扫码的字符集 初始值null

    //-------------------------------------------处理数据相关----------------------------------------

    protected void setScreenOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the camera preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // An orientation value of 1 selects the portrait layout; any other value selects the
        // landscape one. setContentView must run before subclasses look up their views.
        if (WztUtils.getScreenOrientation(this) == 1) {
            //竖屏
            setContentView(getPortraitContentViewIDByCustom());
        } else {
            //横屏
            setContentView(getLandscapeContentViewIDByCustom());
        }
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        // Extras are keyed by the simple class names of the engine types, so the caller must use
        // the same keys.
        engine = (TRECAPI) getIntent().getSerializableExtra(TRECAPI.class.getSimpleName());
        tengineID = (TengineID) getIntent().getSerializableExtra(TengineID.class.getSimpleName());
        // The MODE extra is required: it is cast to Integer and unboxed, so a missing value throws
        // here.
        mode = (Integer) getIntent().getSerializableExtra("MODE");
        if (mode == TAKE_MODE) {
            isDecodeInRect = getIntent().getBooleanExtra("IS_DECODE_IN_RECT", false);
        }
        //拍照模式默认保存数据，其他模式默认不保存
        if (mode == TAKE_MODE) {
            isSaveToData = getIntent().getBooleanExtra("IS_SAVE_TO_DATA", true);
        } else {
            isSaveToData = getIntent().getBooleanExtra("IS_SAVE_TO_DATA", false);
        }

    }

    public void showTip(){

    }

    //横竖屏切换
    protected void changeScreenOrientation() {
        if (WztUtils.getScreenOrientation(this) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 按键处理：返回键重新预览，音量键缩放
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back restarts the preview only while source is NONE and a result is held; otherwise it
        // falls through to default handling. Volume keys zoom and are consumed, and focus and
        // camera keys are consumed with no action.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (source == IntentSource.NONE && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.zoomIn();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.zoomOut();
                return true;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

        @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is built on each resume because onPause closes the previous driver.
        cameraManager = new CameraManager(this);
        // Must do this after set cameraManager.
        scanBoxView = this.getScanBoxViewByCustom();
        scanBoxView.setCameraManager(cameraManager);

        // Clearing handler lets initCamera create a new one, since onPause quit the previous one.
        handler = null;
        lastResult = null;

        SurfaceView surfaceView = this.getSurfaceViewByCustom();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called; init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }

        // Sound prefs, the light sensor and the inactivity timer are restarted here and stopped
        // again in onPause, so each resume and pause stays paired.
        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

        // Scan state is reset on every resume, so values from a previous session never carry over.
        source = IntentSource.NONE;
        characterSet = null;

    }



    //stopCamara 释放资源
    @Override
    protected void onPause() {
        // The handler is quit and cleared before the camera driver is closed, and the timers and
        // sensors are stopped in between.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a surface the callback installed in onResume is removed. When a surface exists,
        // the callback stays so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = this.getSurfaceViewByCustom();
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }


    //扫描和解码
    public void handleDecode(InfoCollection info, Bitmap bitmap, float csv) {
        // Marks user activity for the inactivity timer and beeps or vibrates before handing the
        // result to the subclass.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        resultCallBack(info, bitmap);
    }

    private void decodeOrStoreSavedBitmap(Bitmap bitmap) {
        Message message = Message.obtain(handler, R.id.decode_succeeded, null);
        handler.sendMessage(message);
    }

    protected abstract void resultCallBack(InfoCollection info, Bitmap bitmap);

    //---------------------配置相机---------------------------------

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder is rejected. An already open camera means a late surface callback, so the
        // method returns without opening it twice.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            DebugLog.w("initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is built only after the driver opens, and only if none exists;
            // onResume's reset guarantees one is built per resume.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            DebugLog.w("Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        } catch (Exception e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    public void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.msg_title));
        builder.setMessage("        " + getString(R.string.msg_camera_framework_bug));
        // Both the OK button and cancelling the dialog finish the activity, so every way of
        // dismissing it exits.
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // The restart is queued only while a handler exists, but the scan box is made visible and
        // lastResult cleared in either case; a delay of 0 queues the message at once.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    protected void closeFlashLight() {
        if (cameraManager != null) {
            cameraManager.setTorch(false);
        }
    }

    protected void openFlashLight() {
        if (cameraManager != null) {
            cameraManager.setTorch(true);
        }
    }

    protected void takePicture() {
        if (cameraManager != null) {
            cameraManager.startTakePicture();
        }
    }

    public void restartPictureAfterDelay(long delayMS) {
        // A new Handler on the calling thread's looper runs the restart after delayMS. It restarts
        // the preview, sends decode_failed to the decode handler if there is one, and shows the
        // scan box.
        Handler handlerDelay = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                getCameraManager().startPreview();
                if (handler != null) {
                    Message message = Message.obtain(handler, R.id.decode_failed);
                    message.sendToTarget();
                }
                scanBoxView.setVisibility(View.VISIBLE);
            }

        };
        handlerDelay.postDelayed(r, delayMS);
    }

    private void resetStatusView() {
        scanBoxView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        scanBoxView.drawViewfinder();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public TRECAPI getEngine() {
        return engine;
    }

    public TengineID getTengineID() {
        return tengineID;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 相关界面等各方面可配置
     */
    //---------------------------开放给外部的抽象方法-------------------------------------------
    //配置界面ContextViewID
    protected abstract int getPortraitContentViewIDByCustom();

    protected abstract int getLandscapeContentViewIDByCustom();

    //获取SurfaceViewID
    protected abstract SurfaceView getSurfaceViewByCustom();

    //获取ScanBoxView
    protected abstract ScanBoxView getScanBoxViewByCustom();

    //切换到扫描模式
    protected void setScanMode() {
        // The mode is checked again under the activity's lock so two callers cannot both
        // reconfigure the engine. Precondition: engine is non-null, as it comes only from the
        // intent.
        if (mode != SCAN_MODE) {
            synchronized (this) {
                if (mode != SCAN_MODE) {
                    mode = SCAN_MODE;
                    engine.TR_SetSupportEngine(tengineID);
                    // The recognition mode value depends on the engine: TIDBANK gets 0 in scan
                    // mode and 1 in take mode, every other engine the reverse.
                    if (tengineID == TengineID.TIDBANK) {
                        engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
                    } else {
                        engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
                    }

                    getCameraManager().setFramingRectInPreviewNull();
                    // After the framing rect is reset, the handler, if present, is sent
                    // decode_failed; this is the same message restartPictureAfterDelay sends.
                    Handler handler = getHandler();
                    if (handler != null) {
                        Message message = Message.obtain(handler, R.id.decode_failed);
                        message.sendToTarget();
                    }
                }
            }

        }
    }

    protected void setTakeMode() {
        if (mode != TAKE_MODE) {
            synchronized (this) {
                if (mode != TAKE_MODE) {
                    mode = TAKE_MODE;
                    engine.TR_SetSupportEngine(tengineID);
                    if (tengineID == TengineID.TIDBANK) {
                        engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
                    } else {
                        engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
                    }
                    getCameraManager().setFramingRectInPreviewNull();
                    // Unlike setScanMode, no message goes to the decode handler. After 300 ms the
                    // scan box's alignment line is set to 0 and its point progress cleared, on the
                    // calling thread's looper.
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanBoxView.setAlignmentLine(0);
                            scanBoxView.clearPointProgress();
                        }
                    }, 300);
                }
            }

        }

    }
    //--------------------------------------------------------------------------------------------
    // SurfaceHolder.Callback

    //重写SurfaceHolder.Callback的三个函数
    @Override
    //这里的实现是只有第一次才会initCamera
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            DebugLog.e("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The camera is opened only on the first callback for this surface; onResume handles the
        // case where the surface already exists.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for a new surfaceCreated before opening
        // the camera.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


}
