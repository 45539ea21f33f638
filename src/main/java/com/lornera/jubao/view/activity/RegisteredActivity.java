/*
 * One-page registration: mobile number, password, SMS code and an optional invite code. The
 * get-code button calls getCode. When the server replies 1, it saves the send time to the main
 * SharedPreferences and starts a 60-second countdown run by a Handler. The register button runs
 * validate, then checkCode verifies the SMS code remotely, and only a true reply leads to commit.
 * commit creates the customer, saves the account, sets RESULT_OK and closes the screen.
 * currentCount is shared by the countdown, the get-code guard, the restore in initData and back.
 */
package com.lornera.jubao.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.AccountBean;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 注册
 */
public class RegisteredActivity extends BaseActivity {

	private EditText mobileET;
	private EditText passwordET;
	private EditText codeET;
	private EditText invitedCodeET;
	private Button codeBtn;
	private Button registeredBtn;
	private ImageView show_password;
	/**
	 * Seconds left before a new code may be requested. A value above 0 blocks getCode, and back
	 * sets it to -1.
	 */
	private int currentCount = 0;
	/**
	 * Tracks whether the password is masked. It starts true, so the first tap reveals the text.
	 */
	private boolean isHidden = true;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_registered_1);
		mobileET = (EditText) findViewById(R.id.registered_phone_edt);
		passwordET = (EditText) findViewById(R.id.registered_pwd_edt);
		codeET = (EditText) findViewById(R.id.registered_yanzhen_code_et);
		codeBtn = (Button) findViewById(R.id.registered_get_code_btn);
		invitedCodeET = (EditText) findViewById(R.id.registered_invited_code_et);
		registeredBtn = (Button) findViewById(R.id.registered_btn);
		show_password = (ImageView) findViewById(R.id.show_password);
		codeBtn.setOnClickListener(this);
		registeredBtn.setOnClickListener(this);
		show_password.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			setTitle("注册");
			showBackBtn();
			// The right-hand "登录" button just closes this screen, which also stops the countdown
			// through back().
			showRightBtn("登录", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegisteredActivity.this.back();
				}
			});
			// Restores a countdown started by an earlier instance of this screen. For example, a
			// send 15,400 ms ago gives 15,400 / 1000 = 15 after integer division, so currentCount
			// is 60 - 15 = 45.
			String lastTimeStr = Utility.getStringFromMainSP(this, "SP_MAIN_LAST_VERIFY_TIME");
			if (Utility.isNotNull(lastTimeStr)) {
				final long lastTime = Long.valueOf(lastTimeStr);
				final long currentTime = new Date().getTime();
				// The countdown resumes only if less than 60,000 ms have passed. Otherwise the
				// button keeps its normal text.
				if (currentTime - lastTime < 60 * 1000) {
					currentCount = 60 - (int) ((currentTime - lastTime) / 1000);
					startCount();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.registered_get_code_btn:
				// Checks in order: the field is empty (the hint is shown as the message), the
				// number is shorter than 11 characters, or a countdown is still running. Only when
				// all of these pass is a code requested.
				if (Utility.isNull(mobileET.getText().toString())) {
					showToastShort(mobileET.getHint().toString());
				} else if (mobileET.getText().toString().length() < 11) {
					showToastShort(R.string.invalid_mobile);
				} else if (currentCount > 0) {
					showToastShort(getResources().getString(R.string.please_wait_for)
							+ " " + currentCount + " "
							+ getResources().getString(R.string.to_get_veri_code));
				} else {
					getCode();
				}
				break;
			case R.id.registered_btn:
				if (validate()) {
					checkCode();
				}
				break;
			case R.id.show_password:
				if(isHidden){
					//设置EditText文本为可见的
					passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					show_password.setImageResource(R.drawable.icon_register_show_password);
				}else{
					//设置EditText文本为隐藏的
					passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
					show_password.setImageResource(R.drawable.icon_register_disshow_password);
				}
				// The flag is flipped after both branches, so each tap alternates between masked
				// and visible.
				isHidden = !isHidden;
				passwordET.postInvalidate();
				//切换后将EditText光标置于末尾
				passwordET.setSelection(passwordET.length());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Each what=0 message is one tick. It decrements currentCount, shows the remaining seconds and
	 * schedules the next tick 1000 ms later. At 0 or below it restores the obtain_captcha text and
	 * drops pending ticks. Starting from 45, the next tick shows 44.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				currentCount--;
				if (currentCount > 0) {
					codeBtn.setText("请稍候 (" + currentCount + ")");
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					codeBtn.setText(getResources().getString(R.string.obtain_captcha));
					handler.removeMessages(0);
				}
				break;
			default:
				break;
			}
		}
	};

	private void startCount() {
		codeBtn.setText("请稍候 (" + currentCount + ")");
		// Pending ticks are removed first so that a restart leaves a single chain of messages; two
		// chains would count down twice as fast.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 验证数据
	 * 
	 * @return boolean
	 */
	private boolean validate() {
		// Mobile checks come before password checks, and the SMS code is only checked for
		// non-emptiness here. Its correctness is decided later by checkCode.
		boolean result = false;
		try {
			if (Utility.isNull(mobileET.getText().toString())) {
				showToastShort(mobileET.getHint().toString());
			}else if (mobileET.getText().toString().length() < 11) {
				showToastShort(R.string.invalid_mobile);
			} else if (Utility.isNull(passwordET.getText().toString())) {
				showToastShort(getResources().getString(R.string.input_password));
			} else if (passwordET.getText().toString().length() < 6) {
				showToastShort(R.string.password_more_6);
			} else if (!Utility.isMatchPassword(passwordET.getText().toString())) {
				showToastShort(R.string.password_more_rule);
			} else if (Utility.isNull(codeET.getText().toString())) {
				showToastShort(R.string.captcha);
			} else {
				result = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return result;
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Both the mobile number and the type "1" are passed through Des2.encode before
			// sending.
			map.put("mobile", Des2.encode(mobileET.getText().toString()));
			map.put("type", Des2.encode("1"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappsend");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode, Object paramObject, String json) {
							try {
								if (Utility.isNotNull(json)) {
									// The reply is decoded with Des2.decodeValue. Numeric values
									// 1, 2 and 3 map to sent, failed and already registered, and
									// other numbers are ignored. A non-numeric value is shown as
									// text.
									String value = Des2.decodeValue(json);
									if(Utility.isNumeric(value)){
										switch (Integer.parseInt(value)) {
										case 1:
											// 记录发送验证码的时间
											Utility.saveStringToMainSP(RegisteredActivity.this,
													"SP_MAIN_LAST_VERIFY_TIME",
													String.valueOf(new Date().getTime()));
											currentCount = 60;
											startCount();
											showToastShort(R.string.veri_code_success);
											break;
										case 2:
											showToastShort(R.string.veri_code_failure);
											break;
										case 3:
											showToastShort("此手机号已注册");
											break;
										default:
											break;
										}
									}else{
										showToastShort(value);
									}
								} else {
									// This branch is reached only when json is empty.
									if(Utility.isNotNull(json)){
										showToastShort(json);
									}else{
										showToastShort(R.string.veri_code_failure);
									}
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	// 检测验证码
	private void checkCode() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Unlike getCode, the mobile number and code are sent as typed, without Des2.encode.
			map.put("mobile", mobileET.getText().toString());
			map.put("verifycode", codeET.getText().toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("acmsmsAcmsmsVerify");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode, Object paramObject, String json) {
							try {
								// Only a result whose string form is "true", ignoring case, counts
								// as verified. That result is the sole path to commit.
								if (paramObject != null && Boolean.parseBoolean(String.valueOf(paramObject))) {
									commit();
								} else {
									showToastShort(R.string.veri_code_input_errors);
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private void commit() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			LinkedHashMap<String, Object> customerMap = new LinkedHashMap<String, Object>();
			customerMap.put("mobile", mobileET.getText().toString());
			customerMap.put("password", passwordET.getText().toString());
			customerMap.put("website_id", 1);
			customerMap.put("store_id", 1);
			customerMap.put("register_status", 1);
			customerMap.put("mobile_model", Utility.getDeviceModel());
			customerMap.put("mobile_brand", Utility.getDeviceBrand());
			// channel_code is included only when an invite code was typed. Otherwise the key is
			// absent from customerData.
			if(Utility.isNotNull(invitedCodeET.getText().toString())){
				customerMap.put("channel_code", invitedCodeET.getText().toString());
			}
			// The device id comes from Utility.getImei and is passed through Des2.encode.
			customerMap.put("device_id", Des2.encode(Utility.getImei(this)));
			map.put("customerData", customerMap);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("customerCustomerCreate");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode, Object paramObject, String json) {
							try {
								if (paramObject != null && Utility.isNotNull(String.valueOf(paramObject))) {
									showToastShort(R.string.register_success);
									Log.i("NetUtil", String.valueOf(paramObject));
									Utility.setCurrentAccount(
											RegisteredActivity.this, 
											new AccountBean(
													String.valueOf(paramObject), 
													mobileET.getText().toString(), 
													passwordET.getText().toString()));
									setResult(RESULT_OK);
									back();
								} else {
									// Only the exact reply "Mobile already exists" becomes the
									// already-registered message. Any other failure shows
									// register_failed.
									if(Utility.isNotNull(json) && json.equals("Mobile already exists")){
										showToastShort("此手机号已注册");
									}else{
										showToastShort(R.string.register_failed);
									}
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void back() {
		// Setting -1 and clearing pending messages stops the handler from changing codeBtn after
		// the screen is left. The time saved in SharedPreferences is kept for the next visit.
		currentCount = -1;
		handler.removeMessages(0);
		super.back();
	}
}
