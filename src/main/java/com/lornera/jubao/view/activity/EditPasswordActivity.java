/*
 * Lets the user reset or change the login password and sends the new one to the server. In
 * initData, KEY_FROM decides the mode: 0 hides the old-password field for a reset, and 1 shows it
 * for a change. A commit click runs validate, which shows a toast for the first failed check. Only
 * when every check passes does it run doCommit, whose callback reports the server reply and, after
 * a change, clears the saved account and opens LoginActivity.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;

import java.util.LinkedHashMap;

/**
 * 修改/重置登录密码
 * */
public class EditPasswordActivity extends BaseActivity {

	private EditText oldPasswordET;
	private EditText passwordET;
	private EditText againET;
	private Button commitBtn;
	/**
	 * Defaults to 1, the change mode, and is read again in the server callback to pick the success
	 * path.
	 */
	private int from = 1;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_edit_password);
		oldPasswordET = (EditText) findViewById(R.id.edit_password_input_old_password);
		passwordET = (EditText) findViewById(R.id.edit_password_input_password);
		againET = (EditText) findViewById(R.id.edit_password_input_password_again);
		commitBtn = (Button) findViewById(R.id.edit_password_btn_commit);
		commitBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		showBackBtn();
		from = getIntent().getIntExtra("KEY_FROM", 1);
		switch (from) {
		case 0://重置密码
			this.setTitle(R.string.get_back_password_2);
			oldPasswordET.setVisibility(View.GONE);
			break;
		case 1://修改密码
			this.setTitle(R.string.change_password);
			oldPasswordET.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_password_btn_commit:
			if(validate()){
				doCommit();
			}
			break;

		default:
			break;
		}
	}
	
	private boolean validate() {
		boolean isValidated = false;
		try {
			// Checks run in order and stop at the first failure. The three old-password checks
			// apply only while that field is visible, and the old value must equal the password
			// stored in the current account.
			if(oldPasswordET.getVisibility() == View.VISIBLE && Utility.isNull(
					oldPasswordET.getText().toString())) {
				showToastShort(R.string.prev_password);
			}else if(oldPasswordET.getVisibility() == View.VISIBLE && !oldPasswordET.getText().toString().equals(Utility.getCurrentAccount(this).getPassword())){
				showToastShort(getResources().getString(R.string.password_notice_1));
			} else if(oldPasswordET.getVisibility() == View.VISIBLE && oldPasswordET.getText().toString().length()<6){
				showToastShort(R.string.pre_password_more_6);
			}else if(Utility.isNull(passwordET.getText().toString())){
				showToastShort(R.string.new_password);
			}else if(passwordET.getText().toString().length()<6){
				showToastShort(R.string.password_more_6);
			}else if(!Utility.isMatchPassword(passwordET.getText().toString())){
				showToastShort(R.string.password_more_rule);
			}else if(((LinearLayout) oldPasswordET.getParent()).getVisibility() == View.VISIBLE && passwordET.getText().toString().equals(oldPasswordET.getText().toString())){
				showToastShort(getResources().getString(R.string.password_notice_2));
			} else if(Utility.isNull(againET.getText().toString())){
				showToastShort(R.string.new_password_again);
			} else if(!againET.getText().toString().equals(passwordET.getText().toString())){
				showToastShort(R.string.inconsistent_new_password);
			} else {
				isValidated = true;
			}
		} catch (Exception e) {
			// Any exception thrown by the checks is logged, and the input is then treated as not
			// valid.
			LogTool.e(TAG, e);
			isValidated = false;
		}
		return isValidated;
	}

	private void doCommit() {
		try {
			RequestBean requestBean = new RequestBean();
			// LinkedHashMap keeps mobile before customerPwd in the request. Both values pass
			// through Des2.encode, and the mobile number comes from the Intent's KEY_MOBILE.
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(getIntent().getStringExtra("KEY_MOBILE")));
			map.put("customerPwd", Des2.encode(passwordET.getText()
					.toString()));
			requestBean.setRequestDataMap(map);
			requestBean.setContext(this);
			requestBean.setKey("totalTotalappupdatepwd");
			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>() {
						@Override
						public void processData(int paramInt,
								Object paramObject,
								String paramString) {
							try {
								// An empty reply shows data_access_failed. Otherwise a decoded
								// reply of "1" means success, and any other decoded text is shown
								// to the user as the error.
								if(Utility.isNotNull(paramString)) {
									String jsonData = Des2
											.decodeValue(paramString);
									if (jsonData.equals("1")) {
										switch (from) {
										case 0://重置密码
											showToastShort(getResources().getString(R.string.been_successfully));
											break;
										case 1://修改
											showToastShort(R.string.password_changed);
											// After a change the saved account is cleared, so
											// LoginActivity starts without the old credentials.
											Utility.setCurrentAccount(EditPasswordActivity.this, null);
											EditPasswordActivity.this.startActivity(new Intent(EditPasswordActivity.this, LoginActivity.class));
											break;
										}
										// Both modes return RESULT_OK to the caller and close this
										// screen.
										setResult(RESULT_OK);
										back();
									} else {
										showToastShort(jsonData);
									}
								}else{
									showToastShort(R.string.data_access_failed);
								}
								
							} catch (Exception paramStringError) {
								LogTool.e(TAG, paramStringError);
							}
						}

					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}

}
