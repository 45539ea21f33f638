/*
 * Collects a mobile number and password, checks them locally, then sends a customerCustomerLogin
 * SOAP request through serverDataManager. A reply with a non-empty customer_id stores the account
 * and closes the screen. initView wires three clickable views to onClick, which opens the forget
 * page, runs validate then doLogin, or starts registration for a result. A successful login and a
 * RESULT_OK return from registration end the same way: set RESULT_OK for the caller, open
 * GesturePasswordActivity unless KEY_FROM is 13, and call back().
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.AccountBean;

import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

public class LoginActivity extends BaseActivity {

	private EditText mobileET, passwordET;
	private TextView forgetTV, registerTV;
	private Button loginBtn;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_1);
		mobileET = (EditText) findViewById(R.id.login_input_mobile);
		passwordET = (EditText) findViewById(R.id.login_input_password);
		forgetTV = (TextView) findViewById(R.id.login_forget);
		loginBtn = (Button) findViewById(R.id.login_btn_login);
		registerTV = (TextView) findViewById(R.id.login_register);

		forgetTV.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerTV.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			showBackBtn();
			setTitle("登录");

			// The username that a successful login saves is read back here so the mobile field is
			// prefilled; setSelection puts the cursor after the last character.
			String mobile = Utility.getUsername(this);
			if (Utility.getIntFromMainSP(this,
					"SP_MAIN_REMEMBER_MOBILE", 1) > 0) {
				
			}
			if (Utility.isNotNull(mobile)) {
				mobileET.setText(mobile);
				mobileET.setSelection(mobile.length());
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_forget:
			startActivity(new Intent(LoginActivity.this,
					RegisterActivity.class).putExtra("KEY_FROM", 0));
			break;
		case R.id.login_btn_login:
			if (validate()) {
				doLogin();
			}
			break;
		case R.id.login_register:
			startActivityForResult(new Intent(LoginActivity.this,
					RegisteredActivity.class), 0);
			break;
		}
	}

	/**
	 * Checks run in a fixed order and only the first failing one shows a toast. For example, a
	 * 10-character mobile fails the length check with invalid_mobile before the password is looked
	 * at. Lengths count characters only, so any 11 characters pass. An exception also yields
	 * false.
	 */
	private boolean validate() {
		boolean isValidateOk = false;

		try {
			if (Utility.isNull(mobileET.getText().toString())) {
				showToastShort(getResources().getString(R.string.input_mobile));
			} else if (mobileET.getText().toString().length() < 11) {
				showToastShort(R.string.invalid_mobile);
			} else if (Utility.isNull(passwordET.getText().toString())) {
				showToastShort(getResources().getString(R.string.input_password));
			} else if (passwordET.getText().toString().length() < 6) {
				showToastShort(R.string.password_more_6);
			} else {
				isValidateOk = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return isValidateOk;
	}

	private void doLogin() {
		try {
			// 请求服务器.
			RequestBean requestBean = new RequestBean();
			// A LinkedHashMap keeps insertion order, so mobile is placed in the request before
			// password.
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("mobile", mobileET.getText().toString());
			data.put("password", passwordET.getText().toString());
			requestBean.setRequestDataMap(data);
			requestBean.setContext(this);
			requestBean.setKey("customerCustomerLogin");

			serverDataManager.getDataFromServerSoapMagento(requestBean,
					new DataCallback<Object>() {
						@Override
						public void processData(int paramInt,
								Object paramObject, String rawData) {
							try {
								// A reply that is null, is not a SoapObject, or has an empty
								// customer_id shows the wrong-credentials toast. So does any
								// exception thrown while handling the reply.
								if (paramObject != null
										&& paramObject instanceof SoapObject) {
									if (((SoapObject) paramObject)
											.hasProperty("customer_id")
											&& ((SoapObject) paramObject)
													.getProperty("customer_id") != null
											&& Utility
													.isNotNull(String
															.valueOf(((SoapObject) paramObject)
																	.getProperty("customer_id")))) {
										// A non-empty lockstr is shown as a long toast in place of
										// the success message, but the login still goes on to
										// store the account and close.
										if (((SoapObject) paramObject)
												.hasProperty("lockstr")
												&& ((SoapObject) paramObject)
														.getProperty("lockstr") != null
												&& Utility
														.isNotNull(String
																.valueOf(((SoapObject) paramObject)
																		.getProperty("lockstr")))) {
											showToastLong(String
													.valueOf(((SoapObject) paramObject)
															.getProperty("lockstr")));
										} else {
											showToastShort(R.string.login_success);
										}

										// 保存账号和密码到自己.
										Utility.setCurrentAccount(
												LoginActivity.this,
												new AccountBean(
														String.valueOf(((SoapObject) paramObject)
																.getProperty("customer_id")),
														mobileET.getText()
																.toString(),
														passwordET.getText()
																.toString(),
														((SoapObject) paramObject)
																.hasProperty("realname") ? String
																.valueOf(((SoapObject) paramObject)
																		.getProperty("realname"))
																: ""));
										
										// Saving the mobile here is what initData reads to prefill
										// the field on the next visit. The realname passed just
										// above falls back to an empty string when the reply lacks
										// that property.
										Utility.saveUsername(LoginActivity.this, mobileET.getText()
												.toString());
										Utility.saveIntToMainSP(LoginActivity.this, "SP_MAIN_REMEMBER_MOBILE", 1);

										// 记住是否登录结果.
										setResult(RESULT_OK);
										// 跳转到手势密码页面.
										if (getIntent().getIntExtra("KEY_FROM",
												10) != 13) {
											// getIntExtra returns 10 when KEY_FROM is absent, so
											// the gesture page opens for every caller except one
											// that passed 13.
											startActivity(new Intent(
													LoginActivity.this,
													GesturePasswordActivity.class)
													.putExtra(
															"KEY_FROM",
															15));
										}
										back();
									} else {
										// 用户名或密码错误.
										showToastShort("用户名或密码错误");
									}
								} else {
									// 用户名或密码错误.
									showToastShort("用户名或密码错误");
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
								// 用户名或密码错误.
								showToastShort("用户名或密码错误");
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

		// Only request code 0, used when registration is started from onClick, is handled. Other
		// codes and non-OK results do nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 记住是否登录结果.
				setResult(RESULT_OK);
				if (getIntent().getIntExtra("KEY_FROM", 10) != 13) {
					startActivity(new Intent(LoginActivity.this,
							GesturePasswordActivity.class).putExtra("KEY_FROM",
							15));
				}
				back();
				break;
			}
		}
	}

}
