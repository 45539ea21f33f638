/*
 * Concrete capture screen that binds the abstract capture activity to its own portrait and
 * landscape layouts and wires the close, flashlight, rotation, mode-switch and shutter buttons.
 * The scan box is sized and given a tip text per engine ID each time the base onResume asks for
 * it. A decoded InfoCollection is put into the launching intent, which is returned with result
 * code 601 before the activity finishes.
 */
package com.evrozo.ocr.scanner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.idcard.TengineID;
import com.evrozo.ocr.scanner.engine.InfoCollection;
import com.evrozo.ocr.scanner.view.ScanBoxView;
import com.wzt.ocrlibrary.R;

public class WOcrActivity extends CaptureActivity implements View.OnClickListener {
    /**
     * Own reference to the layout's scan box; the base activity keeps a separate reference that it
     * obtains through getScanBoxViewByCustom.
     */
    private ScanBoxView scanBoxView;
    static {
        /**
         * 启用兼容矢量图
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * 是否开启闪光灯
     */
    private boolean isFlashlightOpen;
    private SurfaceView surfaceView;
    private InfoCollection info;
    TipDialog tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view, so the views can only be looked up after it. The
        // base onResume reads them later through the ByCustom overrides.
        super.onCreate(savedInstanceState);
        //这里写自定义布局里面的ScanBoxView
        scanBoxView = ((ScanBoxView) findViewById(R.id.scanboxview));
        // 这里写自定义界面的SurfaceView
        surfaceView = ((SurfaceView) findViewById(R.id.capture_preview_view));
        // Built once and shown both when the shutter is pressed and from showTip.
        tip = new TipDialog.Builder(this)
                .create();
        findViewById(R.id.capture_close).setOnClickListener(this);
        findViewById(R.id.capture_flashlight).setOnClickListener(this);
        findViewById(R.id.capture_screen_rotation).setOnClickListener(this);
        findViewById(R.id.capture_mode_change).setOnClickListener(this);
        findViewById(R.id.capture_takepic).setOnClickListener(this);
        //扫描模式
        if ((Integer) getIntent().getSerializableExtra("MODE") == CaptureActivity.SCAN_MODE) {
            // The shutter is hidden in scan mode. MODE is read and unboxed again here, so it must
            // be present.
            findViewById(R.id.capture_takepic).setVisibility(View.GONE);
        }
        PackageManager pm = this.getPackageManager();
        // Without a camera flash the button is made INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            //不支持闪光灯隐藏，不显示
            findViewById(R.id.capture_flashlight).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getPortraitContentViewIDByCustom() {
        return R.layout.activity_w_ocr_portrait;
    }

    @Override
    protected int getLandscapeContentViewIDByCustom() {

        return R.layout.activity_w_ocr_landscape;
    }

    @Override
    protected SurfaceView getSurfaceViewByCustom() {
        return surfaceView;
    }

    @Override
    protected ScanBoxView getScanBoxViewByCustom() {

        // Runs on every onResume, so the engine-specific size and tip are reapplied each time the
        // camera restarts.
        setWidthHeight(scanBoxView);
        setTipText(scanBoxView);
        return scanBoxView;
    }

    @Override
    protected void resultCallBack(InfoCollection info, Bitmap bitmap) {
        // The result rides on the launching intent under the key "info", so InfoCollection must be
        // Serializable.
        this.info = info;
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        setResult(601, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.capture_flashlight) {
            // isFlashlightOpen starts false and toggles on each press, keeping the torch state and
            // button icon in step.
            if (!isFlashlightOpen) {
                openFlashLight();
                ImageView imageView = (ImageView) findViewById(R.id.capture_flashlight);
                imageView.setImageResource(R.drawable.screen_highlight_open);
                isFlashlightOpen = true;
            } else {
                closeFlashLight();
                ImageView imageView = (ImageView) findViewById(R.id.capture_flashlight);
                imageView.setImageResource(R.drawable.screen_highlight_close);
                isFlashlightOpen = false;
            }

        } else if (viewID == R.id.capture_screen_rotation) {
            changeScreenOrientation();
        } else if (viewID == R.id.capture_mode_change) {
            // Switching into take mode re-reads IS_DECODE_IN_RECT with a default of true, while
            // onCreate in the base uses false.
            if (mode == TAKE_MODE) {
                setScanMode();
                findViewById(R.id.capture_takepic).setVisibility(View.GONE);

            } else {
                setTakeMode();
                this.isDecodeInRect = getIntent().getBooleanExtra("IS_DECODE_IN_RECT",true);

                findViewById(R.id.capture_takepic).setVisibility(View.VISIBLE);

            }
        } else if (viewID == R.id.capture_close) {
            finish();
        } else if (viewID == R.id.capture_takepic) {//点击拍照
            takePicture();
            // The shutter is disabled right after a picture is requested so repeated presses do
            // not start another capture, and the tip dialog is shown.
            findViewById(R.id.capture_takepic).setEnabled(false);
            tip.show();
        }
    }

    private ScanBoxView setWidthHeight(ScanBoxView scanBoxView) {
        // Only TIDLPR, TIDJSZCARD and TIDXSZCARD get explicit sizes; every other engine keeps the
        // scan box's own defaults. For example, TIDLPR gets 85 by 35 for the barcode rect and 65
        // by 35 for the QR rect, while the two card engines get a height of 67.
        if (getTengineID() == TengineID.TIDLPR) {
            scanBoxView.setmBarcodeRectWidth(85);
            scanBoxView.setBarcodeRectHeight(35);
            scanBoxView.setmQRCodeRectWidth(65);
            scanBoxView.setmQRCodeRectHeight(35);
        } else if (getTengineID() == TengineID.TIDJSZCARD) {
            scanBoxView.setmBarcodeRectWidth(85);
            scanBoxView.setBarcodeRectHeight(67);
            scanBoxView.setmQRCodeRectWidth(65);
            scanBoxView.setmQRCodeRectHeight(67);
        } else if (getTengineID() == TengineID.TIDXSZCARD) {
            scanBoxView.setmBarcodeRectWidth(85);
            scanBoxView.setBarcodeRectHeight(67);
            scanBoxView.setmQRCodeRectWidth(65);
            scanBoxView.setmQRCodeRectHeight(67);
        }
        return scanBoxView;
    }

    private ScanBoxView setTipText(ScanBoxView scanBoxView) {
        // Five engine IDs get their own tip text; any other ID leaves the scan box's existing tip
        // unchanged.
        if (getTengineID() == TengineID.TIDLPR) {
            scanBoxView.setMyTipText("将车牌放入框内，并对齐边缘");
        } else if (getTengineID() == TengineID.TIDBANK) {
            scanBoxView.setMyTipText("将银行卡放入框内，并对齐边缘");
        } else if (getTengineID() == TengineID.TIDCARD2) {
            scanBoxView.setMyTipText("将身份证放入框内，并对齐边缘");
        } else if (getTengineID() == TengineID.TIDXSZCARD) {
            scanBoxView.setMyTipText("将行驶证放入框内，并对齐边缘");
        } else if (getTengineID() == TengineID.TIDJSZCARD) {
            scanBoxView.setMyTipText("将驾驶证放入框内，并对齐边缘");
        }
        return scanBoxView;
    }

    @Override
    public void showTip(){
        // Overrides the empty base showTip and is null-guarded, since tip is only built in
        // onCreate.
        if (tip!=null){
            tip.show();
        }
    }
}
