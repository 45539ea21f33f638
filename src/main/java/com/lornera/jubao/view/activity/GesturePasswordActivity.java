/*
 * Draws the gesture pattern screen and either records a new pattern or checks one against the
 * pattern stored in the main shared preferences under "SP_MAIN_GESTURE_PASSWORD", chosen by the
 * "KEY_FROM" extra. initData sets the title and prompt for the mode and builds a
 * GestureContentView whose callback receives each finished pattern. The callback and the reset
 * click share mIsFirstInput and mFirstPassword, so creating a pattern takes two matching draws.
 * Wrong checks go through afterInputError, which keeps a failure count in
 * "SP_MAIN_GESTURE_PASSWORD_ERROR_INFO" and sends the user to login after five failures in 24
 * hours.
 */
package com.lornera.jubao.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.gesture.GestureContentView;
import com.lornera.jubao.control.gesture.GestureDrawline;
import com.lornera.jubao.control.gesture.LockIndicator;

import java.util.Date;

/**
 * 功能描述：创建手势密码和校验手势密码
 */
public class GesturePasswordActivity extends BaseActivity {
	/** 手势密码输入界面 */
	private FrameLayout mGestureContainer;
	/**
	 * Built in initData and then attached to mGestureContainer; the input callback also uses it to
	 * clear the drawn lines after every attempt.
	 */
	private GestureContentView mGestureContentView;
	/** 提示文本框 */
	private TextView titleTV;
	/** 重置密码 */
	private TextView resetTV;
	/** 密码管理 */
	private LinearLayout managerLayout;
	/**
	 * Left opens the forgotten-pattern flow and right logs in to another account. They sit in
	 * managerLayout, which is only made visible when mode 10 is checking an existing pattern.
	 */
	private TextView leftTV, rightTV;
	/** 第一次输入密码 */
	private boolean mIsFirstInput = true;
	/** 第一次输入的密码 */
	private String mFirstPassword = null;
	/** 指示器 */
	private LockIndicator mLockIndicator;
	/** 设置或者校验 */
	private boolean isSetStatus = true;
	/** 正在显示的dialog */
	private Dialog currentDialog;
	/** 来源 */
	private int from = 10;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_gesture_password);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		titleTV = (TextView) findViewById(R.id.gesture_title);
		resetTV = (TextView) findViewById(R.id.gesture_reset);
		managerLayout = (LinearLayout) findViewById(R.id.gesture_manager_layout);
		leftTV = (TextView) findViewById(R.id.gesture_btn_left);
		rightTV = (TextView) findViewById(R.id.gesture_btn_right);
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		resetTV.setOnClickListener(this);
		leftTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			// The back button is shown unless the caller passes false. onClick forwards the same
			// flag when the forgotten-pattern screen is opened.
			if (getIntent().getBooleanExtra("KEY_NEED_BACK", true)) {
				showBackBtn();
			}
			from = getIntent().getIntExtra("KEY_FROM", 10);
			switch (from) {
			case 10: {
				// With no stored pattern, mode 10 creates one; otherwise it checks the drawn
				// pattern against the stored one.
				isSetStatus = Utility.isNull(Utility.getStringFromMainSP(this,"SP_MAIN_GESTURE_PASSWORD"));
				if (isSetStatus) {
					setTitle("设置手势密码");
					titleTV.setText("绘制解锁图案");
					mLockIndicator.setVisibility(View.VISIBLE);
					titleTV.setPadding(0, 0, 0, 0);
				} else {
					setTitle("验证手势密码");
					titleTV.setText("请输入手势密码");
					managerLayout.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 12: {
				setTitle("验证手势密码");
				titleTV.setText("请输入手势密码");
				break;
			}
			case 122: {
				setTitle("修改手势密码");
				titleTV.setText("绘制原手势密码");
				break;
			}
			// Has no break, so mode 15 adds a "skip" button that just leaves the screen and then
			// falls into mode 14's set-new-pattern setup.
			case 15: {
				showRightBtn("跳过",new View.OnClickListener() {@Override
					public void onClick(View v) {
						back();
					}
				});
			}
			case 14: {
				setTitle("设置手势密码");
				titleTV.setText("绘制新手势密码");
				mLockIndicator.setVisibility(View.VISIBLE);
				titleTV.setPadding(0, 0, 0, 0);
				break;
			}
			}
			mGestureContentView = new GestureContentView(this, false, "",new GestureDrawline.GestureCallBack() {
				@Override
				public void onGestureCodeInput(String inputCode) {
					// Too-short patterns are rejected before any mode logic runs, so they never
					// count as a failure or a first draw.
					if (!isInputPassValidate(inputCode)) {
						showToastShort("最少链接4个点, 请重新输入");
						mGestureContentView.clearDrawlineState(0L);
					} else {
						switch (from) {
						case 10:
							if (isSetStatus) {
								// The first draw is kept only in memory and shown on the
								// indicator. Nothing is saved until a second draw matches it.
								if (mIsFirstInput) {
									titleTV.setText("再次绘制解锁图案");
									resetTV.setVisibility(View.VISIBLE);
									updateCodeList(inputCode);
									mFirstPassword = inputCode;
									mGestureContentView.clearDrawlineState(0L);
								} else {
									if (inputCode.equals(mFirstPassword)) {
										showToastShort("设置成功");
										// Saving a new pattern also deletes any stored failure
										// record, so the count starts again from zero.
										Utility.saveStringToMainSP(GesturePasswordActivity.this,"SP_MAIN_GESTURE_PASSWORD",mFirstPassword);
										Utility.removeValueFromMainSP(GesturePasswordActivity.this,"SP_MAIN_GESTURE_PASSWORD_ERROR_INFO");
										mGestureContentView.clearDrawlineState(0L);
										startActivity(new Intent(GesturePasswordActivity.this, MainActivity.class));
										back();
									} else {
										titleTV.setText("两次密码输入不一致，请重新输入");
										titleTV.setTextColor(getResources().getColor(R.color.dark_red_1));
										mGestureContentView.clearDrawlineState(0L);
									}
								}
								// Runs after both branches. After a mismatch the next draw is
								// still compared with the same first pattern rather than starting
								// over.
								mIsFirstInput = false;
							} else {
								if (inputCode.equals(Utility.getStringFromMainSP(GesturePasswordActivity.this,"SP_MAIN_GESTURE_PASSWORD"))) {
									showToastShort("校验成功！");
									mGestureContentView.clearDrawlineState(0L);
									Utility.removeValueFromMainSP(GesturePasswordActivity.this,"SP_MAIN_GESTURE_PASSWORD_ERROR_INFO");
									startActivity(new Intent(GesturePasswordActivity.this, MainActivity.class));
									back();
								} else {
									mGestureContentView.clearDrawlineState(0L);
									afterInputError();
								}
							}
							break;
						case 122:
						case 12:
							// Modes 12 and 122 report success only through RESULT_OK. The caller
							// decides what comes next, for example asking for a new pattern after
							// the old one checks out.
							if (inputCode.equals(Utility.getStringFromMainSP(GesturePasswordActivity.this,"SP_MAIN_GESTURE_PASSWORD"))) {
								mGestureContentView.clearDrawlineState(0L);
								Utility.removeValueFromMainSP(GesturePasswordActivity.this,"SP_MAIN_GESTURE_PASSWORD_ERROR_INFO");
								setResult(RESULT_OK);
								back();
							} else {
								mGestureContentView.clearDrawlineState(0L);
								afterInputError();
							}
							break;
						case 15:
						case 14:
							if (mIsFirstInput) {
								titleTV.setText("再次绘制新手势密码");
								updateCodeList(inputCode);
								mFirstPassword = inputCode;
								mGestureContentView.clearDrawlineState(0L);
							} else {
								if (inputCode.equals(mFirstPassword)) {
									showToastShort("手势密码设置成功");
									Utility.saveStringToMainSP(GesturePasswordActivity.this,"SP_MAIN_GESTURE_PASSWORD",mFirstPassword);
									// Modes 14 and 15 also turn the gesture-lock flag on, which is
									// the flag GesturesActivity reads for its switch.
									Utility.saveIntToMainSP(GesturePasswordActivity.this,"SP_MAIN_NEED_GESTURE_PASSWORD", 1);
									mGestureContentView.clearDrawlineState(0L);
									setResult(RESULT_OK);
									back();
								} else {
									titleTV.setText("两次密码输入不一致，请重新输入");
									titleTV.setTextColor(getResources().getColor(R.color.dark_red_1));
									mGestureContentView.clearDrawlineState(0L);
								}
							}
							mIsFirstInput = false;
							break;
						default:
							break;
						}
					}
				}
				@Override
				public void checkedSuccess() {}
				@Override
				public void checkedFail() {}
			});
			// 设置手势解锁显示到布局
			mGestureContentView.setParentView(mGestureContainer);
			// Clears the indicator at start; updateCodeList does nothing while the indicator is
			// hidden.
			updateCodeList("");
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.gesture_reset://重设手势密码
				// The reset link only shows after a first draw. Resetting throws away the first
				// draw by restoring first-input state and clearing the indicator.
				if (!mIsFirstInput) {
					mIsFirstInput = true;
					titleTV.setText("绘制解锁图案");
					resetTV.setVisibility(View.GONE);
					updateCodeList("");
				}
				break;
			case R.id.gesture_btn_left://忘记手势密码
				// Passes KEY_FROM 13, so GesturesActivity's back() later decides between this
				// screen and the main screen.
				startActivity(new Intent(this,GesturesActivity.class).putExtra("KEY_FROM", 13).putExtra("KEY_NEED_BACK", getIntent().getBooleanExtra("KEY_NEED_BACK", true)));
				back();
				break;
			case R.id.gesture_btn_right://登录其他账户
				currentDialog = new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage("确定登录其他账户？").setNegativeButton(R.string.btn_str_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						currentDialog.dismiss();
					}
				}).setPositiveButton(R.string.btn_str_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						currentDialog.dismiss();
						// The current account is cleared before login opens. Request 0 is handled
						// in onActivityResult, which always closes this screen.
						Utility.setCurrentAccount(GesturePasswordActivity.this, null);
						startActivityForResult(new Intent(GesturePasswordActivity.this,LoginActivity.class), 0);
					}
				}).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 更新指示器显示的手势路径
	 */
	private void updateCodeList(String inputCode) {
		if(mLockIndicator.getVisibility()==View.VISIBLE){
			mLockIndicator.setPath(inputCode);
		}
	}

	/**
	 * 当手势密码验证不一致时，弹出需要进一步处理
	 */
	private void afterInputError() {
		try{
			// The record has the form "start-millis|count". The 24-hour window starts at the first
			// failure and is not moved by later failures.
			String errorInfo = Utility.getStringFromMainSP(this,"SP_MAIN_GESTURE_PASSWORD_ERROR_INFO");
			long currentTime = new Date().getTime();
			if(Utility.isNotNull(errorInfo)){
				String[] errorInfoArray = errorInfo.split("\\|");
				long oldTime = Long.parseLong(errorInfoArray[0]);
				int errorTime = Integer.parseInt(errorInfoArray[1]);
				// If 86,400,000 ms or more have passed since the first recorded failure, the count
				// restarts at 1 with four tries left.
				if((currentTime - oldTime) >= 24*60*60*1000){
					errorInfo = currentTime+"|"+1;
					titleTV.setText("密码输入错误,您还可以输入4次");
					titleTV.setTextColor(getResources().getColor(R.color.dark_red_1));
				}else{
					// Example: a record "T|2" inside the window becomes "T|3" with 5-2-1 = 2 tries
					// left. A record at count 4 means this is the fifth failure.
					if(errorTime<4){
						errorInfo = oldTime+"|"+(errorTime+1);
						titleTV.setText("密码输入错误,您还可以输入"+(5-errorTime-1)+"次");
						titleTV.setTextColor(getResources().getColor(R.color.dark_red_1));
					}else{
						errorInfo = "";
						showToastShort("手势密码已失效，请重新登录");
					}
				}
			}else{
				errorInfo = currentTime+"|"+1;
				titleTV.setText("密码输入错误,您还可以输入4次");
				titleTV.setTextColor(getResources().getColor(R.color.dark_red_1));
			}
			Utility.saveStringToMainSP(this,"SP_MAIN_GESTURE_PASSWORD_ERROR_INFO",errorInfo);
			// An emptied record marks lockout: the account is cleared, result 100 tells the
			// caller, and login opens with request 0.
			if(Utility.isNull(errorInfo)){
				Utility.setCurrentAccount(GesturePasswordActivity.this, null);
				setResult(100);
				startActivityForResult(new Intent(this,LoginActivity.class), 0);
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 判断输入的密码是否合法
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Rejects null, empty or fewer than four characters, which matches the "at least 4 points"
		// prompt.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 0:
			try {
				// After login with request 0, the main screen opens only if login succeeded and
				// the screen was in mode 10 or reached through the forgotten-pattern flow
				// (KEY_GESTURE_FROM 13). This screen closes in every case.
				if (resultCode == RESULT_OK && (from == 10 || getIntent().getIntExtra("KEY_GESTURE_FROM", 1) == 13)) {
					//登录成功进入主页面
					startActivity(new Intent(this,MainActivity.class));
				}
				back();
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
			break;
		default:
			break;
		}
	}
}
