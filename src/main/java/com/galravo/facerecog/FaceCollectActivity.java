/*
 * Runs one face capture and remote comparison: onCreate reads the merchant keys, subject details
 * and request URL from the intent, and onResume sizes the front-camera preview, attaches a
 * PictureSelfImpl preview callback and hands mHandler to PictureSelfCheckInstance. Messages on
 * mHandler drive the screen: a failure or stop code rewrites the hint text, and the success code
 * runs _OnNextOperation. That method takes the cached bitmap, scales and Base64-encodes it, signs
 * and encrypts the request through SecurityTest and posts it as JSON. Server status 1 or 2, back,
 * and onDestroy each set result code 10 with resCode and message extras; onPause releases the
 * camera and self-check resources, which onResume rebuilds.
 */
package com.galravo.facerecog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.instance.PictureSelfImpl;
import com.drabetec.so.InvokeSoLib;
import com.drabetec.util.App;
import com.drabetec.util.Base64ImgUtil;
import com.drabetec.util.BmpUtil;
import com.drabetec.util.DisplayUtil;
import com.drabetec.util.SecurityTest;
import com.drabetec.util.ToastShow;
import com.drabetec.util.http.HttpAsyncUtils;
import com.drabetec.view.CameraView;
import com.drabetec.view.CircleMaskView;
import com.drabetec.view.CustomProgressDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *自动拍照验证相似度界面
 */
public class FaceCollectActivity extends Activity {

	/**
	 * What mHandler switches on: success starts the upload, failure shows msg.obj in the error
	 * color, and stop halts the preview and shows msg.obj in the normal color.
	 */
	public static final int PICTURE_AUTO_SUCCESS = 0x71;//自动拍照验证相似度成功
	public static final int PICTURE_AUTO_FAIL = 0x72;//自动拍照验证相似度失败
	public static final int PICTURE_STOP_SCAN = 0x73;//自动拍照验证相似度停止

	/* 摄像头界面 */
	private CameraView mCameraView = null;

	/* 提示界面 */
	private TextView mTxtHint;

	/* 圆框层 */
	private CircleMaskView mCircleMask;

	/**
	 * Taken from CollectInfoInstance when that holds a positive height, otherwise from the screen
	 * metrics; it only sizes the preview.
	 */
	private int mScreenHeight;
	
	/* 等待对话框 */
	private CustomProgressDialog mProgressDialog = null;
	
	/**
	 * This and the fields below are filled from intent extras in onCreate; an extra that is absent
	 * leaves its field null.
	 */
	private String publickey;//第三方商户公钥
	
	private String privatekey;//第三方商户私钥
	
	private String name;//被查人姓名
	
	private String number;//第三方编号
	
	private String code;//第三方商户号
	
	private String autcode;//商户自编码
	
	private String url;//比对请求地址

	/* 回调 */
	private Camera.PreviewCallback mPreviewCallback;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case PICTURE_AUTO_SUCCESS: //自动拍照验证相似度成功
				FaceCollectActivity.this._OnNextOperation();
				break;
			case PICTURE_AUTO_FAIL: //自动拍照验证相似度失败
				mTxtHint.setTextColor(getResources().getColor(R.color.desc_erro));
				// String.valueOf turns a null msg.obj into the text "null" rather than throwing.
				mTxtHint.setText(String.valueOf(msg.obj));
				break;
			case PICTURE_STOP_SCAN: //停止扫描
				// The preview may never have been created if initCameraView found no camera view.
				if(mCameraView != null)
					mCameraView.stopPreview();
				
				mTxtHint.setTextColor(getResources().getColor(R.color.desc_right));
				mTxtHint.setText(String.valueOf(msg.obj));
				break;
			}
		}
	};
	
	/**
	 * 切换下一个界面功能操作
	 * @return 没有缓存照片时返回false
	 */
	private boolean _OnNextOperation()
	{
		// With no camera view nothing is uploaded, yet the method still returns true.
		if(mCameraView != null)
		{
			// The frame cached by the self-check instance; without one the user is told no picture
			// exists and false is returned.
			Bitmap bmp = PictureSelfCheckInstance.getInstance().getBmpCache();
			System.out.println("Bitmap: " + bmp);
			if (bmp == null) {
				new ToastShow(FaceCollectActivity.this).show(getResources().getString(R.string.picture_none));
				return false;
			}
			
			// The scaled bitmap replaces the cached one for everything below: the bytes stored in
			// CollectInfoInstance, the encoded string and the upload.
			bmp = BmpUtil.getScaleBitmap(bmp, 320, false);
			
			Intent data = new Intent();
			
			if(CollectInfoInstance.getInstance() != null)
				CollectInfoInstance.getInstance().setSelBuffer(BmpUtil.Bitmap2Bytes(bmp));
			Toast.makeText(getApplicationContext(), "正在采集人脸,请稍后", Toast.LENGTH_SHORT).show();
			System.out.println("111111: " + bmp);
			
			// The same photo is sent twice: inside the signed and encrypted payload, and as the
			// plain strPhoto1 field of the JSON body.
			String photo = Base64ImgUtil.GetImageStr(BmpUtil.Bitmap2Bytes(bmp));
			//签名并加密请求参数
		    SecurityTest ste = null;
			try {
				ste = new SecurityTest(FaceCollectActivity.this);
		    	Map<String,Object> mp = new HashMap<String,Object>();
				// resSign must return a map with both encryData and dataKey; a missing key throws
				// on toString and lands in the catch below as a failure.
				mp = SecurityTest.resSign(name,number,code,photo, publickey, privatekey);
				ayncPost(mp.get("encryData").toString(),mp.get("dataKey").toString(),autcode,photo);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while signing or starting the request is shown in the hint through
				// the failure message.
				mHandler.obtainMessage(PICTURE_AUTO_FAIL, "人脸采集失败").sendToTarget();
			}
			// Safe to recycle here because the photo string already holds its own encoded copy of
			// the pixels.
			if (!bmp.isRecycled()) 
				bmp.recycle();
		}
		return true;
	}
	
	/**
     * 等待提示框
     */
    private void _startDialog() {
        // 创建对象
        mProgressDialog = new CustomProgressDialog(this,false);
        mProgressDialog.showDialog();
    }
    
    /**
     * 停止进度框
     */
    private void _stopDialog() {
        // 停止进度框
        if (mProgressDialog != null) {
            mProgressDialog.dismissDialog();
        }
    }
	
    /**
	 * 异步网络请求
	 */
	private void ayncPost(String reqData,String dataKey,String merchantCode,String strPhoto1){
		// A JSONException is only printed, so the posted body may lack fields.
		JSONObject req = new JSONObject(); 
		try {
			req.put("reqData", reqData);
			req.put("dataKey", dataKey);
	        req.put("merchantCode", merchantCode);
	        req.put("strPhoto1", strPhoto1);
		} catch (JSONException e) {
			e.printStackTrace();
		} 

		StringEntity entity = null;
		try {
			// If encoding fails, entity stays null and is still passed to postJson.
			entity = new StringEntity(req.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		HttpAsyncUtils.postJson(getApplicationContext(), url, entity, "application/json", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					int status = obj.getInt("status");
					// Status 1 and 2 both return result 10 with resCode set to the status and the
					// server's message, then close; any other status only shows a toast and leaves
					// the screen open.
					if (status == 1) {
						Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putInt("resCode", status);  
                        extras.putString("message", obj.getString("message"));  
                        intent.putExtras(extras);
                        // Result code 10 matches the request code StarSdkMet uses, so the caller
                        // tells outcomes apart by the resCode extra, not by the result code.
                        setResult(10, intent);
                        finish();
					}else if (status == 2) {
						Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putInt("resCode", status);  
                        extras.putString("message", obj.getString("message"));   
                        intent.putExtras(extras);
                        setResult(10, intent);
                        finish();
					}else {
						Toast.makeText(getApplicationContext(), "返回数据格式不正确", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "返回数据格式不正确", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
				
				Log.i("返回：",responseString);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Network or HTTP failures reach the user only as hint text; the screen stays
				// open.
				mHandler.obtainMessage(PICTURE_AUTO_FAIL, "人脸比对请求失败").sendToTarget();
			}
		});
	}
	
	/**
	 * 初始化摄像头
	 * @return 找不到摄像头控件时返回false
	 */
	private boolean initCameraView()
	{
		mCameraView = (CameraView) findViewById(R.id.SurfaceView1);
		if(mCameraView == null)
			return false;
		
		// Must come after mCameraView is assigned, since setParams reads and rewrites its layout
		// params.
		setParams();
		
		mCameraView.setFirstCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
		mCameraView.setFullScreen(false);
		// The callback is attached only when none is set, and mPreviewCallback is kept across
		// resumes, so one PictureSelfImpl is reused.
		if(mCameraView.getPreviewCallback() == null)
		{
			if(mPreviewCallback == null)
				mPreviewCallback = new PictureSelfImpl(this,mCameraView);
			
			mCameraView.setPreviewCallback(mPreviewCallback);
		}
		
		return true;
	}
	
	@SuppressLint("HandlerLeak")
	private void initView()
	{
		/* 初始化控件 */
		mTxtHint = (TextView)findViewById(R.id.hint_msg);	
		
		mCircleMask = (CircleMaskView)findViewById(R.id.cicle_mask);
		mCircleMask.setVisibility(View.VISIBLE);
		
	}
	
	private void setParams()
	{
		// A stored positive height wins over the measured one.
		if(CollectInfoInstance.getInstance() != null && CollectInfoInstance.getInstance().getsHeight() > 0)
			mScreenHeight = CollectInfoInstance.getInstance().getsHeight();

		if(mScreenHeight <= 0)
        {
            Point point = DisplayUtil.getScreenMetrics(getApplicationContext());
            mScreenHeight =  point.y;
        }


		FrameLayout.LayoutParams cameraParams = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
		// Integer division first: a 1920-pixel height gives 1920/12 = 160, times 8 = 1280 high and
		// 1280 × 0.75 = 960 wide, a 3:4 frame.
		cameraParams.height = mScreenHeight/12*8;
		cameraParams.width = (int)(cameraParams.height * 0.75);
		mCameraView.setLayoutParams(cameraParams);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_face_collect);
		Intent it = getIntent();
        publickey = it.getStringExtra("publickey");
        privatekey = it.getStringExtra("privatekey");
        name = it.getStringExtra("name");
        number = it.getStringExtra("number");
        code = it.getStringExtra("code");
        autcode = it.getStringExtra("autcode");
        url = it.getStringExtra("url");
        // Views are looked up here so mTxtHint exists before onResume clears it.
        initView();
	}
	
	@Override  
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent();  
        Bundle extras = new Bundle();
        // resCode 10 marks a user cancel, distinct from the server statuses 1 and 2.
        extras.putInt("resCode", 10);  
        extras.putString("message", "取消人脸识别");  
        intent.putExtras(extras);
        setResult(10, intent);
        finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putInt("resCode", 10);
		extras.putString("message", "取消人脸识别");
		intent.putExtras(extras);
		setResult(10, intent);
		// setResult has to come before super.onBackPressed, which finishes the activity and
		// delivers the result.
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		
		//释放自检比对资源
		if(PictureSelfCheckInstance.getInstance() != null)
		{
			// Both released here are rebuilt in onResume, so pause and resume must stay paired.
			PictureSelfCheckInstance.getInstance().Release();
		}
		
		//释放照相机
		if(mCameraView != null)
			mCameraView.releaseCamera();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Without the camera view the whole app exits rather than showing a blank screen.
		if(!initCameraView())
		{
			App.ExitApp();
		}
		
		if(InvokeSoLib.getInstance() != null)
			InvokeSoLib.getInstance().Init();
		
		// The context-free getInstance returns null until the context-taking overload creates the
		// instance.
		if(PictureSelfCheckInstance.getInstance() == null)
		{
			PictureSelfCheckInstance.getInstance(this);
		}
		// Init and the handler wiring happen only when the instance is not yet initialised, so a
		// resume after Release re-registers mHandler.
		if(PictureSelfCheckInstance.getInstance() != null && !PictureSelfCheckInstance.getInstance().IsInit())
		{
			PictureSelfCheckInstance.getInstance().Init();
			PictureSelfCheckInstance.getInstance().setHandler(mHandler);
		}
		
		mTxtHint.setText("");
		_stopDialog();
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		// Ensures no progress dialog outlives the visible screen.
		_stopDialog();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
