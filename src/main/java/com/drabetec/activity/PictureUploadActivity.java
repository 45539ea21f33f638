/*
 * Drives the ID-card photo screen. onResume clears the previous result, sets up the rear camera
 * preview with a PictureBaseImpl callback and calls init. init resets the Next button, creates a
 * fresh IDCardScanSDK, initialises it on a background AsyncTask and hands it, with mHandler, to
 * the IdAutoCheckInstance singleton. The checker posts ID_DRAW_DETECT to redraw the mask border
 * and ID_AUTO_CHECK_FINISHED to move on to IdCardInfoActivity with the collected result. A manual
 * shot goes through takePicture, and afterTakePicture stores the frame and enables Next; onPause
 * releases the checker and camera, so this setup repeats on every resume.
 */
package com.drabetec.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.instance.AfterPictureCallBack;
import com.drabetec.instance.IdAutoCheckInstance;
import com.drabetec.instance.PictureBaseImpl;
import com.drabetec.so.InvokeSoLib;
import com.drabetec.util.App;
import com.drabetec.util.BmpUtil;
import com.drabetec.util.DialogUtil;
import com.drabetec.util.FileUtil;
import com.drabetec.util.GrayBmpUtil;
import com.drabetec.view.CameraView;
import com.drabetec.view.DetectView;
import com.drabetec.view.VerticalTextView;
import com.intsig.idcardscan.sdk.IDCardScanSDK;
import com.galravo.facerecog.R;

/**
 * 图片上传界面
 */
public class PictureUploadActivity extends BaseActivity implements AfterPictureCallBack{
	private CameraView mCameraView;
	private DetectView mImgMask;
	private Button mBtnNext, mBtnTakePic;
	private VerticalTextView mHintTxt1, mHintTxt2;
	/**
	 * Created once in initCameraView; it is passed to takePicture and holds the frame that
	 * afterTakePicture reads.
	 */
	private PictureBaseImpl mPicPreCallBack;
	
	/**
	 * Recreated on every init call, which releases the previous instance first; onDestroy releases
	 * the last one.
	 */
	private IDCardScanSDK mIDCardScanSDK=null;
	private String app_key="YOUR_APP_KEY";
	
	@SuppressLint({ "HandlerLeak", "NewApi" })
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//判断身份证照拍取完成
			if (msg.what == IdAutoCheckInstance.ID_AUTO_CHECK_FINISHED) {
				// Stops the checker's thread before leaving, so it no longer posts frames or
				// results to this screen.
				IdAutoCheckInstance.getInstance().exitThread();
				Intent intent = new Intent(PictureUploadActivity.this, IdCardInfoActivity.class);
				intent.putExtra("EXTRA_KEY_RESULT", CollectInfoInstance.getInstance().getmResultData());
				startActivity(intent);
			}
			if (msg.what == IdAutoCheckInstance.ID_DRAW_DETECT) {
				// The border style follows whether the checker's latest frame matched.
				mImgMask.showBorder(IdAutoCheckInstance.getInstance().isIsmatch());
			}
		}
	};
	
	/**
	 * Switches between the after-photo state, where Next is enabled, and the capture-again state,
	 * where Next is dimmed and the preview restarts. Both paths make the capture button clickable
	 * again, which ends the busy guard set in its click listener. The method does nothing until
	 * initCameraView has found the camera view.
	 */
	@SuppressLint("NewApi")
	private void _IsNextOperationAbled(boolean isEnable){
		//界面view不存在不处理
		if(mCameraView == null)
			return;
		
		if(isEnable){
			if(mHintTxt1 != null){
				mHintTxt1.setText(R.string.picture_IdPhoto_hint5);
				mHintTxt2.setVisibility(View.GONE);
			}
			// setAlpha needs API 11. Older devices only get the clickable change.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				mBtnNext.setAlpha(1);
			mBtnNext.setClickable(true);
		}
		else{
			mCameraView.startPreview();
			if(mHintTxt1 != null){
				mHintTxt1.setText(R.string.picture_IdPhoto_hint1);
				mHintTxt2.setVisibility(View.VISIBLE);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				mBtnNext.setAlpha(0.5f);
			mBtnNext.setClickable(false);
		}
		mBtnTakePic.setClickable(true);
	}
	
	private void init(){
		// Start in capture state, which also restarts the preview.
		_IsNextOperationAbled(false);
		// The no-argument getInstance can return null before getInstance(this) has created the
		// singleton.
		if(IdAutoCheckInstance.getInstance() == null)
			IdAutoCheckInstance.getInstance(this);
		
		//身份证掐中流程开始
		if(mIDCardScanSDK != null)
			mIDCardScanSDK.release();
		mIDCardScanSDK = new IDCardScanSDK();
		
        //后台初始化身份证识别SDK
        final AsyncTask<Void, Void, Integer> initTask = new AsyncTask<Void, Void, Integer>(){
			@Override
			protected Integer doInBackground(Void... params) {
				return mIDCardScanSDK.initIDCardScan(PictureUploadActivity.this, app_key);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Zero means success. Any other code shows a non-cancelable dialog asking for a
				// manual photo, and its OK button only dismisses it.
				if(result != 0){
					//这就是初始化的结果，非0代表错误
		            String pauseinfo = pauseErroInfo(result);
		            
		            new AlertDialog.Builder(PictureUploadActivity.this)
			        .setMessage("Error "+pauseinfo+"请手动拍照")
					.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            }).setCancelable(false).create().show();
				}
			}			
        };
        // execute returns at once, so the SDK is handed to the checker before its initialisation
        // has finished.
        initTask.execute();
        
        IdAutoCheckInstance.getInstance().setmIDCardScanSDK(mIDCardScanSDK);
        
        if(IdAutoCheckInstance.getInstance() != null){
    		//身份证图片拍取初始化
    		if (!IdAutoCheckInstance.getInstance().IsInit()) {
    			IdAutoCheckInstance.getInstance().setHandler(mHandler);
    			IdAutoCheckInstance.getInstance().Init();
    		}
        }
	}
	
	private void initView(){
		//获取页面控件
		mBtnNext = (Button)findViewById(R.id.btn_next);
		mBtnTakePic = (Button)findViewById(R.id.camera_btn);
		mHintTxt1 = (VerticalTextView)findViewById(R.id.textView1);
		mHintTxt2 = (VerticalTextView)findViewById(R.id.textView2);
		
		//设置控件初始状态和监听
		
		mBtnTakePic.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The clickable flag doubles as a busy guard. It is cleared here and restored by
				// _IsNextOperationAbled, so a second tap before the shot completes does nothing.
				if(mBtnTakePic.isClickable()){
					mBtnTakePic.setClickable(false);
					if (mCameraView.isPreviewing()) {
						mCameraView.takePicture(mPicPreCallBack);
					} else {
						// If the preview has stopped, restart it instead of taking a picture.
						_IsNextOperationAbled(false);
					}
				}
			}
		});
		
		mBtnNext.setOnClickListener(new View.OnClickListener() {
			// Opens the confirmation screen without the EXTRA_KEY_RESULT extra that the auto-check
			// path sends.
			public void onClick(View v) {
				//跳到信息确认界面
				Intent nextActivity = new Intent(getApplicationContext(), IdCardInfoActivity.class);
				startActivity(nextActivity);
			}
		});				
		
	}
	
    /**
     * Turns an SDK init code into readable text. Codes without a case fall back to the number
     * itself, for example 300 gives "300".
     */
    private String pauseErroInfo(Integer result) {
        String resultinfo = "" + result;
        switch (result) {
            case 101:
                resultinfo = "包名错误";
                break;
            case 102:
                resultinfo = "appKey错误 ";
                break;
            case 103:
                resultinfo = "超过时间限制";
                break;
            case 104:
                resultinfo = "达到设备上限";
                break;
            case 201:
                resultinfo = " 签名错误 ";
                break;
            case 202:
                resultinfo = "其他错误 ";
                break;
            case 203:
                resultinfo = "服务器错误";
                break;
            case 204:
                resultinfo = "网络错误";
                break;
            case 205:
                resultinfo = "签名错误";
                break;
        }        
        return resultinfo;
    }
	
	@Override
	public void afterTakePicture() {
		_IsNextOperationAbled(true);
				
		// The frame's bytes are copied into CollectInfoInstance before the bitmap is cleared.
		if(mPicPreCallBack != null && mPicPreCallBack.getCurFrame() != null){
			//正面照片存储到单例中
			CollectInfoInstance.getInstance().setFrontId(BmpUtil.Bitmap2Bytes(mPicPreCallBack.getCurFrame()));
			//如果检测加载成功，调用检测算法
			if(InvokeSoLib.getInstance() != null){
				GrayBmpUtil mSumGrayBmp = new GrayBmpUtil();
				mSumGrayBmp.PutImg(mPicPreCallBack.getCurFrame());
			}
			//拍照之后清除内存
			mPicPreCallBack.clearBmp();
		}
	}
	
	/**
	 * Returns false when the layout has no camera view, which makes onResume exit the app. The
	 * callback is created once and attached only if the view has none, so repeated resumes reuse
	 * the same object.
	 */
	public boolean initCameraView(){
		boolean val = true;
		mCameraView = (CameraView)findViewById(R.id.SurfaceView1);
		if(mCameraView == null){
			val = false;
		}else{
			//开启后置摄像头,本页面无论什么情况都设置为后置摄像头
			mCameraView.setFirstCameraId(0);
			
			mCameraView.setFullScreen(true);
			
			//实时检测回调
			if(mPicPreCallBack == null)
				mPicPreCallBack = new PictureBaseImpl(mCameraView, this);
			if(mCameraView.getPreviewCallback() == null)
				mCameraView.setPreviewCallback(mPicPreCallBack);
			mImgMask = (DetectView) findViewById(R.id.GreenSurface);
			mImgMask.setVisibility(View.VISIBLE);
		}
		return val;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_upload);
		initView();
	}

	/**
	 * Releases the last SDK instance and drops pending border redraws, so the handler does not
	 * touch the mask after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mIDCardScanSDK != null){
			mIDCardScanSDK.release();
		}
		mHandler.removeMessages(IdAutoCheckInstance.ID_DRAW_DETECT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//退出停止定时器
		if(IdAutoCheckInstance.getInstance() != null)
			IdAutoCheckInstance.getInstance().Release();
		//摄像头退出
		if (mCameraView != null) {
			mCameraView.releaseCamera();
		}
	}

	@Override
	protected void onResume() {
		// Runs the full setup on every return to the screen, matching the releases in onPause.
		super.onResume();
		//清除之前存储的信息
		CollectInfoInstance.getInstance().setmResultData(null);
		// 初始化摄像头预览界面设置
		if(!initCameraView())
			App.ExitApp();

		//判断sd卡是否存在
		if (!FileUtil.isSdCardExist()) {
			// Informational only. Neither button has a listener, and setup continues either way.
			DialogUtil.createNormalDialog(this, "提示",
					"SD卡不用，无法OCR识别，请手动拍照！", "确定", null, "取消", null).show();
		}
		init();
	}
	
}
