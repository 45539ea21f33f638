/*
 * Second registration step: asks for a password twice and, once it passes the local checks,
 * creates the customer account on the server. It uses the mobile number from the Intent extra
 * "KEY_MOBILE". Every message, errors and success alike, goes through one CustomDialog created in
 * initView via showDialogCommitError. The commit button runs validate and then commit. On success
 * the callback saves the account as current, sets RESULT_OK and closes the screen.
 */
package com.lornera.jubao.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.AccountBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

/**
 * 注册第二步
 */
public class RegisterNextActivity1 extends BaseActivity {

	private EditText passwordET;
	private EditText againET;
	private Button commitBtn;
	/**
	 * Created once in initView and reused for each message, so it must exist before validate or
	 * the callbacks run.
	 */
	private CustomDialog dialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register_next_1);
		dialog = new CustomDialog(this);
		passwordET = (EditText) findViewById(R.id.register_input_password);
		againET = (EditText) findViewById(R.id.register_input_password_again);
		commitBtn = (Button) findViewById(R.id.register_btn_commit);
		commitBtn.setOnClickListener(this);
		// Links the commit button's background to the two password fields through the base class
		// helper.
		changeButtonBg(commitBtn, passwordET, againET);
	}

	@Override
	protected void initData() {
		showBackBtn();
		// The title is the register string with the step marker "（2/2）" appended.
		setTitle(getResources().getString(R.string.register) + "（2/2）");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_commit:
			if(validate()){
				commit();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 验证数据
	 * @return
	 */
	private boolean validate() {
		// The first failing check shows its message and stops the chain. For example, a password
		// of 8 valid characters with an empty second field reaches the captcha_again branch. An
		// exception leaves result false.
		boolean result = false;
		try {
			if (Utility.isNull(passwordET.getText().toString())) {
				dialog.showDialogCommitError(getResources().getString(R.string.input_password));
			} else if (passwordET.getText().toString().length() < 6) {
				dialog.showDialogCommitError(getResources().getString(R.string.password_more_6));
			} else if (!Utility.isMatchPassword(passwordET.getText().toString())) {
				dialog.showDialogCommitError(getResources().getString(R.string.password_more_rule));
			} else if (Utility.isNull(againET.getText().toString())) {
				dialog.showDialogCommitError(getResources().getString(R.string.captcha_again));
			} else if (!passwordET.getText().toString().equals(againET.getText().toString())) {
				dialog.showDialogCommitError(getResources().getString(R.string.inconsistent_password));
			} else {
				result = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return result;
	}
	
	private void commit() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			LinkedHashMap<String, Object> customerMap = new LinkedHashMap<String, Object>();
			// The value is null if the extra was not supplied.
			customerMap.put("mobile", getIntent().getStringExtra("KEY_MOBILE"));
			customerMap.put("password", passwordET.getText().toString());
			// website_id, store_id and register_status are constant 1 here.
			customerMap.put("website_id", 1);
			customerMap.put("store_id", 1);
			customerMap.put("register_status", 1);
			customerMap.put("mobile_model", Utility.getDeviceModel());
			customerMap.put("mobile_brand", Utility.getDeviceBrand());
			customerMap.put("channel_code", "PV000000000650");
			map.put("customerData", customerMap);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			// The request map is nested under "customerData", and the key names the remote call.
			bean.setKey("customerCustomerCreate");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode, Object paramObject, String json) {
							try {
								// Any non-null result with a non-empty string form counts as
								// success. Its string form becomes the account id.
								if (paramObject != null && Utility.isNotNull(String.valueOf(paramObject))) {
									// The success text also goes through showDialogCommitError,
									// because that is the dialog's only display call used here.
									dialog.showDialogCommitError(getResources().getString(R.string.register_success));
									Log.i("NetUtil", String.valueOf(paramObject));
									Utility.setCurrentAccount(
											RegisterNextActivity1.this, 
											new AccountBean(
													String.valueOf(paramObject), 
													getIntent().getStringExtra("KEY_MOBILE"), 
													passwordET.getText().toString()));
									// RESULT_OK is set before back() so the caller receives it.
									setResult(RESULT_OK);
									back();
								} else {
									// Server text in json is preferred over the generic
									// register_failed string when it is non-empty.
									if(Utility.isNotNull(json)){
										dialog.showDialogCommitError(json);
									}else{
										dialog.showDialogCommitError(getResources().getString(R.string.register_failed));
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
}
