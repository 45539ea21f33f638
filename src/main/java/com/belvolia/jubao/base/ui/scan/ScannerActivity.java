/*
 * A full-screen barcode scanning screen. initView connects the ScanView to this activity as its
 * result handler. onResume starts the camera after a 100 ms delay, and onPause cancels any start
 * still pending and stops the camera. When a code is decoded, handleResult puts its text under
 * SCANNER_KEY, sets the result code SCANNER_CODE and finishes, so the caller gets the text in
 * onActivityResult.
 */
package com.belvolia.jubao.base.ui.scan;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belvolia.jubao.base.R;
import com.belvolia.jubao.base.ui.SimpleActivity;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Title: 扫描Activity<br>
 */
public class ScannerActivity extends SimpleActivity implements ZBarScannerView.ResultHandler {
    /**
     * Passed to setResult as the result code, not as a request code. Callers compare resultCode
     * against it.
     */
    public static int SCANNER_CODE = 1;
    public static String SCANNER_KEY = "scan";
    private ScanView mScanView = null;
    private ImageView mBack;
    /**
     * Created on the main thread, so the delayed camera start runs on the main looper.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected int getLayout() {
        return R.layout.base_scan_view;
    }

    @Override
    protected void initView() {
        mScanView = (ScanView) findViewById(R.id.scan_view);
        mBack = (ImageView) findViewById(R.id.scan_view_back);
        if(mScanView == null)
            mScanView = new ScanView(this);
        mScanView.setAutoFocus(true);
        mScanView.setResultHandler(this);
        getSupportActionBar().hide();
    }

    @Override
    protected void initAction() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScannerActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPause() {

        super.onPause();
        // Drops a camera start still queued from onResume, for example when the screen pauses less
        // than 100 ms after resuming.
        mHandler.removeCallbacksAndMessages(null);
        // 停止相机预览
        if (mScanView != null) {
            mScanView.stopCameraPreview();
            mScanView.stopCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 延迟启动相机
        // Starts the camera 100 ms after resume on the main thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanView.startCamera();
            }
        }, 100);

    }

    @Override
    public void handleResult(Result result) {
        //执行操作,将结果传递回调用活动
        Intent intent = new Intent();
        // getContents is the decoded text of the code.
        intent.putExtra(SCANNER_KEY,result.getContents());
        setResult(SCANNER_CODE,intent);
        finish();
    }

}
