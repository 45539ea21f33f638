/*
 * Runs the first step of phone verification for registration (from 2) or password recovery (from
 * 0): the user enters a mobile number, requests an SMS code and submits it for checking.
 * Validation and server messages appear in a CustomDialog, while the resend wait is reported by
 * toast. A 60-second cooldown, stored as a timestamp in shared preferences and resumed in
 * initData, is counted down by the Handler, which also switches the code button's text color
 * between waiting and ready. checkCode verifies the code on the server and opens the next screen
 * for a result, passing RESULT_OK back to this screen's caller.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.Date;
import java.util.LinkedHashMap;

public class RegisterActivity1 extends BaseActivity
{
	private EditText mobileET;

	private EditText	codeET;

	private Button	codeBtn;

	private Button	nextBtn;

	// 0: forgotten password, 2: registration
	private int		from			= 2;

	/**
	 * Seconds left before another code may be requested; above zero blocks getCode, and back()
	 * sets it to -1 to end the countdown.
	 */
	private int		currentCount	= 0;

	/**
	 * Created in initView, so onClick, validate and the server callbacks rely on initView having
	 * run before they show messages.
	 */
	private CustomDialog dialog;

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_register_1);
		dialog = new CustomDialog(this);
		mobileET = (EditText) findViewById(R.id.register_input_mobile);
		codeET = (EditText) findViewById(R.id.register_input_code);
		codeBtn = (Button) findViewById(R.id.register_btn_code);
		nextBtn = (Button) findViewById(R.id.register_btn_next);
		codeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		changeButtonBg(nextBtn,mobileET,codeET);

	}

	@Override
	protected void initData()
	{
		try
		{
			showBackBtn();
			// The extra defaults to 1, which matches no case here, in getCode or in checkCode, so
			// only callers passing 0 or 2 get a title, a request type and a next screen.
			from = getIntent().getIntExtra("KEY_FROM", 1);

			switch (from)
			{
				case 0:
					setTitle("找回密码");
					mobileET.setHint(getResources().getString(R.string.input_mobile));
					break;

				case 2:
					setTitle(getResources().getString(R.string.register) + "（1/2）");
					mobileET.setHint(R.string.mobile_for_register);
					break;
			}

			String lastTimeStr = Utility.getStringFromMainSP(this, "SP_MAIN_LAST_VERIFY_TIME");

			// resume the countdown if a code was requested less than a minute ago
			if (Utility.isNotNull(lastTimeStr))
			{
				// A non-numeric stored value makes Long.valueOf throw; the catch logs it and the
				// countdown is not resumed.
				long lastTime = Long.valueOf(lastTimeStr);

				long currentTime = new Date().getTime();

				if (currentTime - lastTime < 60000L)
				{
					// Whole elapsed seconds are subtracted: a request 42,900 ms ago gives 60 - 42
					// = 18.
					currentCount = 60 - (int) ((currentTime - lastTime) / 1000L);

					startCount();
				}
			}
		}
		catch (Exception e)
		{
			LogTool.e(TAG, e);
		}
	}

	private void setHintSize()
	{
		String s = "请输入手机验证码";
		SpannableString ss = new SpannableString(s);
		// define the size
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
		// set hint font size to 13dp
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// set hint
		codeET.setHint(new SpannedString(ss));
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.register_btn_code:

					// Checks run in order: an empty number shows the field hint in the dialog,
					// fewer than 11 characters is rejected, and a running countdown reports the
					// seconds left by toast instead of sending.
					if (Utility.isNull(mobileET.getText().toString()))
					{
						dialog.showDialogCommitError(mobileET.getHint().toString());
					}
					else if (mobileET.getText().toString().length() < 11)
					{
						dialog.showDialogCommitError(getResources().getString(R.string.invalid_mobile));
					}
					else if (currentCount > 0)
					{

						showToastShort(getResources().getString(R.string.please_wait_for) + " " + currentCount + " " + getResources().getString(R.string.to_get_veri_code));
					}
					else
					{
						getCode();
					}

					break;

				case R.id.register_btn_next:

					if (validate())
					{
						checkCode();
					}

					break;

				default:
					break;
			}
		}
		catch (Exception e)
		{
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Message 0 is one countdown tick: it lowers currentCount and reposts itself a second later
	 * while the count stays positive; at zero it restores the label and the ready color.
	 */
	Handler	handler	= new Handler()
					{

						@Override
						public void handleMessage(Message msg)
						{
							switch (msg.what)
							{
								case 0:

									currentCount--;

									if (currentCount > 0)
									{
										codeBtn.setText("请稍候 (" + currentCount + ")");
										codeBtn.setTextColor(getResources().getColor(R.color.light_black));
										handler.sendEmptyMessageDelayed(0, 1000);
									}
									else
									{
										codeBtn.setText(getResources().getString(R.string.obtain_captcha));
										codeBtn.setTextColor(getResources().getColor(R.color.tv_register_code_color));
										handler.removeMessages(0);
									}
									break;
							}
						}
					};

	private void startCount()
	{
		codeBtn.setText("请稍候 (" + currentCount + ")");
		codeBtn.setTextColor(getResources().getColor(R.color.light_black));
		// Clearing queued ticks first keeps a single chain running, so restarting cannot make the
		// count fall twice per second.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Returns true only for a non-empty number of at least 11 characters plus a non-empty code;
	 * the first failing check shows its message in the dialog and the rest are skipped.
	 */
	private boolean validate()
	{
		boolean valid = false;

		try
		{
			if (Utility.isNull(mobileET.getText().toString()))
			{
				dialog.showDialogCommitError(mobileET.getHint().toString());
			}
			else if (mobileET.getText().toString().length() < 11)
			{
				dialog.showDialogCommitError(getResources().getString(R.string.invalid_mobile));
			}
			else if (Utility.isNull(codeET.getText().toString()))
			{
				dialog.showDialogCommitError(getResources().getString(R.string.captcha));
			}
			else
			{
				valid = true;
			}
		}
		catch (Exception e)
		{
			LogTool.e(TAG, e);
		}

		return valid;
	}

	private void getCode()
	{
		try
		{
			RequestBean requestBean = new RequestBean();

			// 请求数据
			LinkedHashMap<String, Object> requestMap = new LinkedHashMap<String, Object>();
			// The number and the request type are both encoded with Des2; type 1 is sent for
			// registration and type 2 for password recovery.
			requestMap.put("mobile", Des2.encode(mobileET.getText().toString()));

			switch (from)
			{
				case 2:
					requestMap.put("type", Des2.encode("1"));
					break;

				case 0:
					requestMap.put("type", Des2.encode("2"));
					break;
			}

			requestBean.setRequestDataMap(requestMap);
			requestBean.setContext(RegisterActivity1.this);
			requestBean.setKey("totalTotalappsend");

			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>()
			{
				@Override
				public void processData(int statusCode, Object paramObject, String json)
				{
					try
					{
						// The decoded reply is read as a status: 1 means sent, 2 is a send failure
						// when registering or an unregistered number when recovering, 3 means
						// already registered; non-numeric text is shown as is.
						if (Utility.isNotNull(json))
						{
							// 解密
							String decoded = Des2.decodeValue(json);

							if (Utility.isNumeric(decoded))
							{
								switch (Integer.parseInt(decoded))
								{
									case 1:

										// 保存获取验证码时间
										Utility.saveStringToMainSP(RegisterActivity1.this, "SP_MAIN_LAST_VERIFY_TIME", String.valueOf(new Date().getTime()));

										// The stored time lets initData resume this cooldown if
										// the screen reopens within the minute; here the count
										// starts at the full 60.
										currentCount = 60;

										startCount();

										dialog.showDialogCommitError(getResources().getString(R.string.veri_code_success));

										break;

									case 2:
										switch (from)
										{
											case 2:
												dialog.showDialogCommitError(getResources().getString(R.string.veri_code_failure));
												break;

											case 0:
												dialog.showDialogCommitError("此手机号未注册");
												break;
										}
										break;

									case 3:
										dialog.showDialogCommitError("此手机号已注册");
										break;
								}
							}
							else
							{
								dialog.showDialogCommitError(decoded);
							}
						}
						else if (Utility.isNotNull(json))
						{
							dialog.showDialogCommitError(json);
						}
						else
						{
							dialog.showDialogCommitError(getResources().getString(R.string.veri_code_failure));
						}
					}
					catch (Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, false);
		}
		catch (Exception e)
		{
			LogTool.e(TAG, e);
		}
	}

	// 调用webservice，验证验证码是否正确，如果正确就跳入下一页面
	private void checkCode()
	{
		try
		{
			RequestBean requestBean = new RequestBean();

			// 请求数据
			LinkedHashMap<String, Object> requestMap = new LinkedHashMap<String, Object>();
			// Unlike getCode, the number and code go out without Des2 encoding.
			requestMap.put("mobile", mobileET.getText().toString());
			requestMap.put("verifycode", codeET.getText().toString());

			requestBean.setRequestDataMap(requestMap);
			requestBean.setContext(RegisterActivity1.this);
			requestBean.setKey("acmsmsAcmsmsVerify");

			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>()
			{
				@Override
				public void processData(int statusCode, Object paramObject, String json)
				{
					try
					{
						// Only a result whose string form parses as true (case-insensitively)
						// counts as success; null or any other value shows the input-error
						// message.
						if (paramObject != null && Boolean.parseBoolean(String.valueOf(paramObject)))
						{
							switch (from)
							{
								case 2:
									// Request code 0 is the one onActivityResult handles; the
									// number and code travel along for the next step.
									startActivityForResult(new Intent(RegisterActivity1.this, RegisterNextActivity1.class).putExtra("KEY_MOBILE", mobileET.getText().toString()).putExtra(
											"KEY_CODE", codeET.getText().toString()), 0);
									break;

								case 0:
									startActivityForResult(new Intent(RegisterActivity1.this, EditPasswordActivity.class).putExtra("KEY_MOBILE", mobileET.getText().toString()).putExtra(
											"KEY_CODE", codeET.getText().toString()).putExtra("KEY_FROM", from), 0);
									break;
							}

						}
						else
						{
							dialog.showDialogCommitError(getResources().getString(R.string.veri_code_input_errors));
						}
					}
					catch (Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, false);
		}
		catch (Exception e)
		{
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK from the next step is reported to this screen's own caller before closing,
		// so the whole flow ends together.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 0:
					setResult(RESULT_OK);
					back();
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void back()
	{
		// Stopping the countdown before leaving keeps a queued tick from updating the button after
		// the screen closes.
		currentCount = -1;
		handler.removeMessages(0);
		super.back();
	}

}
