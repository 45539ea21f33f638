/*
 * Front-camera capture screen for a face photo. On resume it sizes the CameraView, attaches a
 * PictureSelfImpl preview callback, and initialises InvokeSoLib and PictureSelfCheckInstance,
 * which reports back through mHandler. On pause the checker and the camera are released. A
 * PICTURE_AUTO_SUCCESS message takes the checker's cached frame, scales it, stores its bytes in
 * CollectInfoInstance as the self buffer and opens AuthActivity. The other two messages update the
 * hint text.
 */
package com.drabetec.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.instance.PictureSelfImpl;
import com.drabetec.so.InvokeSoLib;
import com.drabetec.util.App;
import com.drabetec.util.BmpUtil;
import com.drabetec.util.DisplayUtil;
import com.drabetec.util.ToastShow;
import com.drabetec.view.CameraView;
import com.drabetec.view.CircleMaskView;
import com.drabetec.view.CustomProgressDialog;
import com.galravo.facerecog.PictureSelfCheckInstance;
import com.galravo.facerecog.R;

public class PictureActivity extends BaseActivity {

    private TextView mTxtHint;
    private CircleMaskView mCircleMask;
    private CameraView mCameraView;

    /**
     * Keeps its value across resumes, so once set it is not recomputed.
     */
    private int mScreenHeight;

    /**
     * Created once per activity and reused on later resumes.
     */
    private Camera.PreviewCallback mPreviewCallback;

    private CustomProgressDialog mProgressDialog = null;

    /**
     * Returns false only when no frame is cached, after showing a toast. It returns true
     * otherwise, including when mCameraView is null, in which case nothing else happens.
     */
    private boolean _OnNextOperation()
    {

        boolean bSuccess=false;
        if(mCameraView!=null)
        {
            Bitmap mCurBitmap=PictureSelfCheckInstance.getInstance().getBmpCache();
            if(mCurBitmap==null)
            {
                ToastShow toast = new ToastShow(this);
                toast.show(getResources().getString(R.string.picture_none));
                return bSuccess;
            }
            // The stored buffer comes from this scaled copy, not from mCurBitmap itself.
            Bitmap bmp=BmpUtil.getScaleBitmap(mCurBitmap, 320, false);
            Intent intent = new Intent();

            if (CollectInfoInstance.getInstance() != null) {

                CollectInfoInstance.getInstance().setSelBuffer(BmpUtil.Bitmap2Bytes(bmp));
            }

            // Only the scaled copy is recycled, and only after Bitmap2Bytes has read it;
            // mCurBitmap is left to the checker.
            if (!bmp.isRecycled()) {
                bmp.recycle(); // 回收图片所占的内存
            }

            intent.setClass(this, AuthActivity.class);
            this.startActivity(intent);
        }

        return true;

    }

    private void _startDialog(){
        mProgressDialog = new CustomProgressDialog(this,
                false);
        mProgressDialog.setMessage(R.string.label_loading_txt2);
        mProgressDialog.showDialog();
    }

    private void _stopDialog(){
        if(mProgressDialog!=null){
            mProgressDialog.dismissDialog();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The progress dialog goes up before moving on. It is dismissed here when no frame
                // is cached, otherwise in onResume or onStop.
                case PICTURE_AUTO_SUCCESS:
                {
                    _startDialog();//显示dialog
                    if (!_OnNextOperation()) {
                        _stopDialog();
                    }
                    break;
                }
                case PICTURE_AUTO_FAIL:
                    mTxtHint.setTextColor(getResources().getColor(R.color.desc_erro));
                    // String.valueOf turns a missing obj into the text "null" instead of throwing.
                    mTxtHint.setText(String.valueOf(msg.obj));
                    break;
                case PICTURE_STOP_SCAN:
                {
                    // Stops the preview so no further frames reach the callback, then shows the
                    // message in the success colour.
                    if(mCameraView!=null)
                    mCameraView.stopPreview();
                    mTxtHint.setTextColor(getResources().getColor(R.color.desc_right));
                    mTxtHint.setText(String.valueOf(msg.obj));
                }
                break;
                default:
                    break;
            }
        }
    };

    public static final int PICTURE_AUTO_SUCCESS = 113;
    public static final int PICTURE_AUTO_FAIL = 114;
    public static final int PICTURE_STOP_SCAN=115;


    /**
     * Returns false only when the layout has no SurfaceView1. An existing preview callback on the
     * view is left in place.
     */
    private boolean initCameraView(){
        boolean bSuccess=false;
        mCameraView = (CameraView) findViewById(R.id.SurfaceView1);
        if (mCameraView != null) {
            setParams();
            mCameraView.setFirstCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
            mCameraView.setFullScreen(false);

            if (mCameraView.getPreviewCallback() == null) {

                if (mPreviewCallback == null) {
                    mPreviewCallback = new PictureSelfImpl(this, mCameraView);
                }

                mCameraView.setPreviewCallback(mPreviewCallback);
            }
            bSuccess=true;
        }

        return bSuccess;
    }

    @SuppressLint("HandlerLeak")
    private void initView(){

        mTxtHint = (TextView) findViewById(R.id.hint_msg);
        mCircleMask = (CircleMaskView) findViewById(R.id.cicle_mask);
        mCircleMask.setVisibility(View.VISIBLE);

    }

    private void setParams(){
        if (CollectInfoInstance.getInstance() != null && CollectInfoInstance.getInstance().getsHeight() > 0) {
            mScreenHeight = CollectInfoInstance.getInstance().getsHeight();
        }
        // Prefers the height MainActivity recorded; when that is 0 or missing, it falls back to
        // the screen metrics.
        if (mScreenHeight <= 0) {// 获取屏幕高度
            mScreenHeight = DisplayUtil.getScreenMetrics(getApplicationContext()).y;
        }

        FrameLayout.LayoutParams mCameraLP = (FrameLayout.LayoutParams) mCameraView
                .getLayoutParams();
        // Integer division happens first. Height 1920 gives 160 * 8 = 1280 and width 960; height
        // 1000 gives 83 * 8 = 664 and width 498. Either way the width is three quarters of the
        // height.
        mCameraLP.height = ((mScreenHeight / 12) * 8);
        mCameraLP.width = (int) (mCameraLP.height * 0.75);
        mCameraView.setLayoutParams(mCameraLP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The checker is released before the camera it reads from.
        if (PictureSelfCheckInstance.getInstance() != null) {
            PictureSelfCheckInstance.getInstance().Release();
        }
        if(mCameraView!=null)
        mCameraView.releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // If there is no camera view, the app exits instead of showing an unusable screen.
        if(!initCameraView()){
            App.ExitApp();
        }

        if (InvokeSoLib.getInstance() != null) {

            // 初始化
            InvokeSoLib.getInstance().Init();
        }


        // getInstance(this) creates the checker when none exists. Init and setHandler run only
        // when it is not yet initialised, so an already initialised checker keeps whatever handler
        // it had.
        if( PictureSelfCheckInstance.getInstance() == null){
            PictureSelfCheckInstance.getInstance(this);
        }
        if (PictureSelfCheckInstance.getInstance() != null && (!PictureSelfCheckInstance.getInstance().IsInit())) {
            PictureSelfCheckInstance.getInstance().Init();
            PictureSelfCheckInstance.getInstance().setHandler(mHandler);
        }

        // Clears the previous hint and dismisses any progress dialog left over from moving on to
        // AuthActivity.
        mTxtHint.setText("");
        //再次显示之后，需要释放掉
        _stopDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        _stopDialog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
