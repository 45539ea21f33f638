/*
 * One screen handles three trade-password flows, chosen by the KEY_FROM extra: 31 sets a password,
 * 30 changes one, and 0 resets a forgotten one. The mode decides the title, which rows are
 * visible, whether the old password is validated, and the server key and fields sent. commit
 * encodes the account id and passwords with Des2 and sends the request. It decodes the Des2 reply
 * into a BaseDataParserBean. Code 0 shows a success dialog, and cancelling that dialog returns
 * RESULT_OK and leaves.
 */
package com.lornera.jubao.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BaseDataParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

public class UpdateTradePasswordActivity extends BaseActivity{
	
	private EditText oldPasswordET;
	private EditText newPasswordET;
	private EditText againPasswordET;
	private Button submitBtn;
	private RelativeLayout forgetPwdTextLayout;
	
	/**
	 * 0 忘记密码
	 * 30 修改密码
	 * 31 设置密码
	 */
	private int from = 31;
	/**
	 * 提示对话框
	 */
	private CustomDialog customDialog;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_trade_password);
		oldPasswordET = (EditText) findViewById(R.id.update_trade_password_input_old_password);
		newPasswordET = (EditText) findViewById(R.id.update_trade_password_input_new_password);
		againPasswordET = (EditText) findViewById(R.id.update_trade_password_input_password_again);
		submitBtn = (Button) findViewById(R.id.update_trade_password_btn_commit);
		forgetPwdTextLayout = (RelativeLayout) findViewById(R.id.update_trade_pwd_forget_pwd_text_lay);
		submitBtn.setOnClickListener(this);
		forgetPwdTextLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		// Created up front because the commit callback shows its success dialog through it.
		customDialog = new CustomDialog(this);
		try {
			from = getIntent().getIntExtra("KEY_FROM", 31);
			switch (from) {
			case 31:
				setTitle("设置交易密码");
				// Modes 31 and 0 hide the forgot-password link. Only mode 30 explicitly shows the
				// old-password field.
				forgetPwdTextLayout.setVisibility(View.GONE);
				break;
			case 30:
				setTitle("修改密码");
				oldPasswordET.setVisibility(View.VISIBLE);
				break;
			case 0:
				setTitle("忘记密码");
				forgetPwdTextLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_trade_pwd_forget_pwd_text_lay:
			// Opens the forgot-password screen and closes this one.
			startActivity(new Intent(UpdateTradePasswordActivity.this, ForgetTradePasswordActivity.class));
			back();
			break;
		case R.id.update_trade_password_btn_commit:
			if(validate()){
				commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure. First come the old password (empty,
	 * shorter than 6, letters and digits), applied only while its field is visible. Then the new
	 * password gets the same three checks. Next comes a no-reuse check, then a non-empty and
	 * matching repeat. For example, old "abc123" and new "abc123" fail with password_notice_2.
	 */
	private boolean validate(){
		boolean result = false;
		try {
			if(oldPasswordET.getVisibility()==View.VISIBLE&&Utility.isNull(oldPasswordET.getText().toString())){
				showToastShort(R.string.prev_password);
			}else if(oldPasswordET.getVisibility()==View.VISIBLE&&oldPasswordET.getText().toString().length()<6){
				showToastShort(R.string.pre_password_more_6);
			}else if(oldPasswordET.getVisibility()==View.VISIBLE&&!Utility.isMatchPassword(oldPasswordET.getText().toString())){
				showToastShort("原密码必须包含数字和字母");
			}else if(Utility.isNull(newPasswordET.getText().toString())){
				showToastShort(R.string.new_password);
			}else if(newPasswordET.getText().toString().length()<6){
				showToastShort(R.string.password_more_6);
			}else if(!Utility.isMatchPassword(newPasswordET.getText().toString())){
				showToastShort("密码必须包含数字和字母");
			}else if(((LinearLayout)oldPasswordET.getParent()).getVisibility()==View.VISIBLE&&newPasswordET.getText().toString().equals(oldPasswordET.getText().toString())){
				showToastShort(getResources().getString(R.string.password_notice_2));
			}else if(Utility.isNull(againPasswordET.getText().toString())){
				showToastShort(R.string.new_password_again);
			}else if(!againPasswordET.getText().toString().equals(newPasswordET.getText().toString())){
				showToastShort(R.string.inconsistent_new_password);
			}else{
				result = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return result;
	}
	
	private void commit(){
		try {
			RequestBean request = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// A null current account makes this line throw, and the outer catch logs it without
			// sending anything.
			map.put("accountid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			// A mode other than 0, 30 or 31 adds no password and sets no request key.
			switch (from) {
			case 31:
				map.put("password", Des2.encode(newPasswordET.getText().toString()));
				request.setKey("customerCustomerAddpaypwd");
				break;
			case 30:
				map.put("oldPayPwd", Des2.encode(oldPasswordET.getText().toString()));
				map.put("newPayPwd", Des2.encode(newPasswordET.getText().toString()));
				request.setKey("customerCustomerEditpaypwd");
				break;
			case 0:
				map.put("password", Des2.encode(newPasswordET.getText().toString()));
				request.setKey("customerCustomerFindpaypwdsecond");
				break;
			default:
				break;
			}
			request.setRequestDataMap(map);
			request.setContext(this);
			serverDataManager.getDataFromServerSoapMagento(request, new DataCallback<Object>() {
				@Override
				public void processData(int id, Object obj, String json) {
					try {
						if(Utility.isNotNull(json)){
							String returnjson = Des2.decodeValue(json);
							Gson gson = new Gson();
							BaseDataParserBean bean = gson.fromJson(returnjson, BaseDataParserBean.class);
							// Code 0 means success. For any other code, the bean's data string is
							// shown as the server's message.
							if(bean.getCode()==0){
								String notice = "";
								switch (from) {
								case 31:
									notice = "设置密码成功!";
									break;
								case 30:
									notice = "修改密码成功!";
									break;
								case 0:
									notice = "找回密码成功!";
									break;
								default:
									break;
								}
								// The dialog's button cancels the dialog. Any cancel, including
								// from the back key, reaches the listener below.
								currentDialog = customDialog.showUpdateTradePasswordSuccess(UpdateTradePasswordActivity.this, notice, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										currentDialog.cancel();
									}
								});
								currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										// RESULT_OK lets the calling screen know the password was
										// set, changed or reset.
										setResult(RESULT_OK);
										back();
									}
								});
							}else{
								showToastShort(bean.getData());
							}
						}else{
							showToastShort(R.string.data_access_failed);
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
