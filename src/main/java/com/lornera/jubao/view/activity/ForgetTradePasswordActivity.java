/*
 * Lets the logged-in user reset the trade password: the account's mobile is shown, a verification
 * code is requested from the server, and the code plus an ID card number are checked before
 * UpdateTradePasswordActivity opens. A 60-second resend countdown lives in currentCount, driven by
 * the Handler ticking once a second, and it survives leaving the screen because the send time is
 * stored in the main shared preferences. When the update screen returns RESULT_OK, this screen
 * also sets RESULT_OK and closes. back() sets the counter to -1 and drops pending ticks before
 * leaving.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.IdCardUtils;
import com.lornera.jubao.domain.BaseDataParserBean;

import java.util.Date;
import java.util.LinkedHashMap;

public class ForgetTradePasswordActivity extends BaseActivity{
	private TextView mobileTV;
	private EditText codeET, idET;
	private Button codeBtn, nextStepBtn;
	/**
	 * Seconds left before another code may be requested; 0 or below means the button is free.
	 */
	private int currentCount = 0;
	
	// 验证码倒计时
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				// Each tick decrements first: starting at 60 the button shows 59 after one second,
				// and when the count reaches 0 the label returns to the captcha text and ticking
				// stops.
				currentCount--;
				if(currentCount > 0){
					codeBtn.setText("请稍候 ("+currentCount+")");
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					codeBtn.setText(getResources().getString(R.string.obtain_captcha));
					handler.removeMessages(0);
				}
				break;
			}
		};
	};
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget_trade_pwd);
		mobileTV = (TextView) findViewById(R.id.forget_trade_pwd_ed_tel_number);
		codeET = (EditText) findViewById(R.id.forget_trade_pwd_ed_yzm);
		idET = (EditText) findViewById(R.id.forget_trade_pwd_ed_id_number);
		codeBtn = (Button) findViewById(R.id.forget_trade_pwd_get_yzm_btn);
		nextStepBtn = (Button) findViewById(R.id.forget_password_forget_next_btn);
		
		codeBtn.setOnClickListener(this);
		nextStepBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("忘记密码");
		
		mobileTV.setText(Utility.getCurrentAccount(this).getMobile());
		
		String lastTimeStr = Utility.getStringFromMainSP(this, "SP_MAIN_LAST_VERIFY_TIME");
		if(Utility.isNotNull(lastTimeStr)){
			long lastTime = Long.valueOf(lastTimeStr);
			long currentTime = new Date().getTime();
			if(currentTime - lastTime < 60 * 1000){
				// Remaining seconds from the stored send time; a send 15.4 s ago gives 60 - 15 =
				// 45, since integer division drops the fraction.
				currentCount = 60 - (int) ((currentTime - lastTime) / 1000);
				startCount();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_trade_pwd_get_yzm_btn:// 获取验证码
			// While counting down, a tap only reports the remaining seconds.
			if(currentCount > 0){
				showToastShort(getResources().getString(R.string.please_wait_for) + " " + currentCount + " " + getResources().getString(R.string.to_get_veri_code));
			} else {
				getCode();
			}
			break;
		case R.id.forget_password_forget_next_btn:// 下一步
			// checkCode runs only when validate passes.
			if(validate()){
				checkCode();
			}
			break;
		}
	}
	
	private void startCount(){
		codeBtn.setText("请稍候 ("+currentCount+")");
		// Clears any queued tick first, so two tick chains never run at once and the count drops
		// by exactly one per second.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * Returns true only when the code field is non-blank and IdCardUtils accepts the trimmed ID
	 * number with its true flag; a blank field or any exception gives false, and each failed check
	 * shows a toast.
	 */
	private boolean validate(){
		boolean result = false;
		try {
			// 验证验证码
			if(Utility.isNull(codeET.getText().toString().trim())){
				showToastShort(R.string.captcha);
				return result;
			}
			// 验证身份证号
			if(Utility.isNull(idET.getText().toString().trim())){
				showToastShort("请输入身份证号");
				return result;
			} else {
				ValidationResult idCheck = IdCardUtils.checkIdCard(idET.getText().toString().trim(), true);
				if (!idCheck.valid) {
					showToastShort(idCheck.message);
				}
				result = idCheck.valid;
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
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			// Every request value, the type included, is Des2-encoded before sending.
			data.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			data.put("type", Des2.encode("2"));
			
			bean.setRequestDataMap(data);
			bean.setContext(this);
			bean.setKey("totalTotalappsend");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int paramInt, Object paramT,
								String jsonData) {
							try {
								if(Utility.isNotNull(jsonData)){
									String data = Des2.decodeValue(jsonData);
									// A numeric reply is a status: 1 stores the send time, starts
									// the 60-second countdown and confirms; 2 and 3 show
									// registration messages; other numbers show nothing. A
									// non-numeric reply is shown as is.
									if(Utility.isNumeric(data)){
										switch (Integer.parseInt(data)) {
										case 1:
											Utility.saveStringToMainSP(ForgetTradePasswordActivity.this, "SP_MAIN_LAST_VERIFY_TIME", String.valueOf(new Date().getTime()));
											currentCount = 60;
											startCount();
											showToastShort(R.string.veri_code_success);
											break;
										case 2:
											showToastShort("此手机号未注册");
											break;
										case 3:
											showToastShort("此手机号已注册");
											break;
										}
									}
									else
									{
										showToastShort(data);
									}
								} else {
									if(Utility.isNotNull(jsonData)){
										showToastShort(jsonData);
									} else {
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
	
	/**
	 * 验证验证码
	 */
	private void checkCode() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("accountid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			data.put("identitycard", Des2.encode(idET.getText().toString().trim()));
			data.put("phverifycode", Des2.encode(codeET.getText().toString().trim()));
			data.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			
			bean.setRequestDataMap(data);
			bean.setContext(this);
			bean.setKey("customerCustomerFindpaypwd");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int paramInt, Object paramT,
								String jsonData) {
							try {
								if(Utility.isNotNull(jsonData)){
									String data = Des2.decodeValue(jsonData);
									Gson gson = new Gson();
									BaseDataParserBean bean = gson.fromJson(data, BaseDataParserBean.class);
									// Code 0 opens the update screen with KEY_FROM 0 and request
									// code 0, which onActivityResult matches; any other code shows
									// the bean's data as the message.
									if(bean.getCode() == 0){
										startActivityForResult(new Intent(ForgetTradePasswordActivity.this, UpdateTradePasswordActivity.class).putExtra("KEY_FROM", 0), 0);
									} else {
										showToastShort(bean.getData());
									}
								} else {
									if(Utility.isNotNull(jsonData)){
										showToastShort(jsonData);
									} else {
										showToastShort("获取数据失败");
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:// 修改成功
				setResult(RESULT_OK);
				back();
				break;
			}
		} 
	}
	
	@Override
	protected void back() {
		currentCount = -1;
		handler.removeMessages(0);
		super.back();
	}
}
