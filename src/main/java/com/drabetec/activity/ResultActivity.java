/*
 * Shows the outcome of the face comparison. onCreate either restores a result saved across
 * recreation, or starts an UploadPhotoThread when the body check passed, or otherwise shows
 * failure -4 at once. mHandler receives the thread's result, stops the upload and helper threads,
 * and shows and stores the result in the CollectInfoInstance singleton unless the user cancelled.
 * While the upload runs, tapping the result area offers cancellation, which records -120. The
 * restart and details buttons stay hidden until a result is shown.
 */
package com.drabetec.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.instance.UploadPhotoThread;
import com.drabetec.util.DialogUtil;
import com.drabetec.util.Log;
import com.drabetec.view.WaitingBar;
import com.galravo.facerecog.R;

/**
 * 结果界面，显示图片原本，调用后台对比，显示对比数据
 */
public class ResultActivity extends BaseActivity{
	/**
	 * Bundle keys for the result code and text kept across recreation.
	 */
	public static final String KEY_RETURN = "iReturn";
	public static final String KEY_INFO = "strInfo";
	
	private WaitingBar mWaitingBar;
	private Button mBtnReac, mBtnCheckR;
	private LinearLayout mLinShowResult;
	private TextView mShowResult;
	/**
	 * mCanCheckBlackout is true only while an upload runs and enables the cancel dialog.
	 * mIsShowResult turns false on cancel, so a late handler message cannot overwrite the -120
	 * result.
	 */
	private boolean mCanCheckBlackout, mIsShowResult = true;
	private UploadPhotoThread mUploadThread;

	private CollectInfoInstance mInfoInstance;
	
	/**
	 * Saves the current code and text, so a recreated screen shows them instead of starting a new
	 * upload.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if(mInfoInstance != null){
			outState.putInt(KEY_RETURN, mInfoInstance.getiCompareSucess());
			outState.putString(KEY_INFO, mInfoInstance.getStrCompareResult());
		}
	}

	/**
	 * msg.what carries the result code and msg.obj its text; String.valueOf turns a null obj into
	 * "null". The cleanup steps run on every message, even after a cancel.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mWaitingBar.setVisibility(View.GONE);
			//退出线程
			ExitThread();	
			//退出网络判断线程
			CollectInfoInstance.getInstance().endHelperThread();
			
			if(mIsShowResult){
				//msg.what = 0 验证成功；msg.what = -1时验证结果不明；msg.what=-4时验证失败；msg.what=-2,-12,-13,-14,-26,-27网络连接失败
				showAuthResult(msg.what, String.valueOf(msg.obj));
				mInfoInstance.setiCompareSucess(msg.what);
				mInfoInstance.setStrCompareResult(String.valueOf(msg.obj));
			}
			mCanCheckBlackout = false;
		}
	};
	
	/**
	 * Ends the thread and clears the reference, so startThread can create a new one.
	 */
	private void ExitThread(){
		if(mUploadThread != null){
			mUploadThread.ThreadEnd();
			mUploadThread = null;
		}
	}
	
	private void initView(){
		//获取页面控件
		mWaitingBar = (WaitingBar) findViewById(R.id.waitingBars);
		mWaitingBar.setVisibility(View.GONE);
		mShowResult = (TextView)findViewById(R.id.result);
		mBtnReac = (Button)findViewById(R.id.re_action);
		mBtnCheckR = (Button)findViewById(R.id.check_result);
		mLinShowResult = (LinearLayout)findViewById(R.id.lin_show_result);

		//设置控件初始状态和监听
		mLinShowResult.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The cancel dialog is only offered while the upload is running.
				if(mCanCheckBlackout){
					DialogUtil.createNormalDialog(ResultActivity.this, "提示", "是否中断联网检测", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mIsShowResult = false;
							mCanCheckBlackout = false;
							if(mUploadThread != null){
								mUploadThread.breakOff();
							}
							//退出线程
							ExitThread();
							//退出网络判断线程
							CollectInfoInstance.getInstance().endHelperThread();
							//隐藏等待动画条
							mWaitingBar.setVisibility(View.GONE);
							//-120为不进行联网检测的标识
							mInfoInstance.clearResult();
							// The code is stored so that onSaveInstanceState keeps the cancelled
							// state.
							mInfoInstance.setiCompareSucess(-120);
							showAuthResult(-120, null);
						}
					}, "取消", null).show();
				}
			}
		});
		
		mBtnReac.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Resets collected data before returning to the start screen.
				if(mInfoInstance != null)
					mInfoInstance.Init();
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				//设置开启MainActivity时清空所有该Activity上的Activity,这样可以避免回到栈中原有Main界面
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			}
		});		
		
		mBtnCheckR.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Reuses this screen's intent and its extras, retargeted to DetailActivity.
				Intent intent = getIntent();
				intent.setClass(getApplicationContext(), DetailActivity.class);
				startActivity(intent);
			}
		});
	}
	
	//msg.what = 0 验证成功；msg.what = -1时验证结果不明；msg.what=-4时验证失败；msg.what=-2,-12,-13,-14,-26,-27网络连接失败
	private void showAuthResult(int msgWhat, String msgObj) {
		// Codes outside the listed ones get the "none" label in the danger color. -120 overrides
		// both the size and the color with a smaller neutral style.
		onNextOperationAbled(true);
		mShowResult.setTextSize(22);
		if (msgWhat == 0){
			mShowResult.setText(R.string.label_result_success);
			mShowResult.setTextColor(getResources().getColor(R.color.alert_success));
		}
		else if (msgWhat == -1){
			mShowResult.setText(R.string.label_result_notsure);
			mShowResult.setTextColor(getResources().getColor(R.color.alert_warn));
		}else{
			mShowResult.setTextColor(getResources().getColor(R.color.alert_danger));
			if(msgWhat == -2 || msgWhat == -12 || msgWhat == -13 || msgWhat == -14 || msgWhat == -26 || msgWhat == -27){
				mShowResult.setText(R.string.label_result_fail);
			}else if(msgWhat == -4){
				mShowResult.setText(R.string.label_auth_body_fail);
			}else if(msgWhat == -120){
				mShowResult.setText(R.string.label_cancel_net);
				mShowResult.setTextSize(15);
				mShowResult.setTextColor(getResources().getColor(R.color.desc_right));
			}else{
				mShowResult.setText(R.string.label_result_none);
			}
		}
	}
	
	/**
	 * The null check stops a second call from starting another thread while one exists.
	 */
	private void startThread(){
		if(mUploadThread == null){
			mUploadThread = new UploadPhotoThread(mInfoInstance, mHandler);
			mUploadThread.ThreadBegin();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		initView();
		
		onNextOperationAbled(false);
		
		mInfoInstance = CollectInfoInstance.getInstance();
		if(mInfoInstance != null){
			//横竖屏切换进来，并且处于联网阶段，则直接显示之前verify_result处理，并判断验证成功与失败
			if(savedInstanceState != null){
				// -123 is the default that means nothing was saved, so a fresh start falls through
				// to a new upload. Any saved code is shown directly, and the method returns before
				// a new upload can start.
				int iReturn = savedInstanceState.getInt(KEY_RETURN, -123);
				Log.i("==savedInstanceState:" + iReturn + ":" + savedInstanceState.getString(KEY_INFO));
				if(iReturn != -123){
					mInfoInstance.setiCompareSucess(iReturn);
					mInfoInstance.setStrCompareResult(savedInstanceState.getString(KEY_INFO));
					mCanCheckBlackout = false;
					showAuthResult(mInfoInstance.getiCompareSucess(), mInfoInstance.getStrCompareResult());
					return;
				}
			}
			//主动清除之前存储的联网信息
			mInfoInstance.clearResult();
			// Only a passed body check triggers the network comparison. Otherwise the result is
			// fixed at -4 without contacting the server.
			if(mInfoInstance.isBodySuccess()){
				mShowResult.setText("联网中");
				mShowResult.setTextSize(15);
				mShowResult.setTextColor(getResources().getColor(R.color.desc_right));
				mWaitingBar.setVisibility(View.VISIBLE);
				startThread();
				mCanCheckBlackout = true;
			}else{
				//直接判断验证结果为失败
				mInfoInstance.setiCompareSucess(-4);
				showAuthResult(-4, null);
				mCanCheckBlackout = false;
				onNextOperationAbled(true);
			}
		}
		
	}
	
	//重新开始与查看按钮隐藏，避免回退键触发
	public void onNextOperationAbled(boolean isAbled){
		// INVISIBLE keeps the buttons' layout space, so the screen does not shift when they
		// appear.
		if(isAbled){
			mBtnCheckR.setVisibility(View.VISIBLE);
			mBtnReac.setVisibility(View.VISIBLE);
			mBtnCheckR.setClickable(true);
			mBtnReac.setClickable(true);
		}else{
			mBtnCheckR.setVisibility(View.INVISIBLE);
			mBtnReac.setVisibility(View.INVISIBLE);
			mBtnCheckR.setClickable(false);
			mBtnReac.setClickable(false);
		}
	}
}
