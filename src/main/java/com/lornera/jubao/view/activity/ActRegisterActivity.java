/*
 * Runs the account sign-up screen, where the user enters a mobile number, password, SMS code and
 * an optional invite code. The text watcher and handler are built in afterInitViews and attached
 * in initListeners, so afterInitViews must run first. Sending a code and registering each run a
 * DataLoader on an AsyncTaskRunner, which posts its LoadResult to the handler with what 1 or 2.
 * The handler hides the loading dialog and hands the result to handleSendCodeResult or
 * handleRegisterResult. On a successful register the user is logged into EkApp, two broadcasts go
 * out, and the lock pattern screen replaces this one.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.request.WithdrawRequest;
import com.lornera.jubao.ui.investment.purchase.confirmation.normal.PrincipalLinkBuilder;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.widget.ColorfulClickTextView;
import com.lornera.jubao.view.widget.SMSButton;
import com.stats.agent.AnalyticsTracker;
import com.evtelin.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ActRegisterActivity extends TitleBarActivity {

	/** 是否显示密码*/
	private boolean pwdVisible = false;
	/**
	 * Created in afterInitViews and used by both the send-code and register loaders.
	 */
	private AccountApi accountService;
	/**
	 * One watcher is shared by the mobile, password and code fields, and it recomputes the submit
	 * button state on every edit.
	 */
	private TextWatcher textWatcher;
	
	private EditText mobileInput;
	private EditText pwdInput;
	private EditText codeInput;
	private EditText inviteCodeInput;
	private Button submitButton;
	private SMSButton sendCodeButton;
	private ImageButton togglePwdButton;
	private ColorfulClickTextView principalText;
	/**
	 * Receives loader results as messages: what 1 for sending the code and what 2 for registering.
	 */
	private ActivityHandler handler;
	
	@Override
	public void initViews() {
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.activity_account_register);
		super.initViews();
		mobileInput = findViewById(R.id.et_account_register_mobile);
		pwdInput = findViewById(R.id.et_account_register_pwd);
		codeInput = findViewById(R.id.et_account_register_code);
		inviteCodeInput = findViewById(R.id.et_account_register_invitecode);
		sendCodeButton = findViewById(R.id.btn_account_register_sendcode);
		togglePwdButton = findViewById(R.id.imgBtn_account_register_pwd);
		principalText = findViewById(R.id.tv_account_register_principal);
		submitButton = findViewById(R.id.btn_account_register_submit);
		setTitle(R.string.title_account_register);
		setRightVisible(false);
		// Needs principalText, so it runs after the lookups above.
		setupAgreementText();
	}
	
	@Override
	public void afterInitViews() {
		//埋点
		JSONObject jsonObject3=new JSONObject();
		try {
			jsonObject3.put("RegisterChannel", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SensorTracker.trackEventWithProps("ClickRegister", this, jsonObject3);
		AnalyticsTracker.onEvent(this,"register");
		EventTracker.onEvent(this, "账户", "注册", "注册", 1);
		accountService = ServiceFactory.getAccountService(); 
		textWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//检测是否都输入完毕
				if (validateRegisterForm().valid)
					submitButton.setEnabled(true);
				else
					submitButton.setEnabled(false);
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		
		//消息处理
		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// These values are the second argument passed to execute in the two click
				// listeners.
				switch (msg.what) {
				case 1: // 发送验证码消息
					// Pairs with the showLoadingWithMessage call made just before execute.
					hideLoading();
					handleSendCodeResult(msg);
					break;
					
				case 2: // 注册登录消息
					hideLoading();
					handleRegisterResult(msg);
					break;
					
				default:
					break;
				}
			}
		};
	}
	
	@Override
	public void initListeners() {
		
		//左侧按钮：返回
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//文本框有内容就触发按钮检测
		mobileInput.addTextChangedListener(textWatcher);
		pwdInput.addTextChangedListener(textWatcher);
		codeInput.addTextChangedListener(textWatcher);
		
		//切换密码显示或隐藏
		togglePwdButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				if (!pwdVisible) { // 显示密码
					pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					togglePwdButton.setBackgroundResource(R.drawable.icon_account_register_pwd2);
				} else { // 隐藏密码
					pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					togglePwdButton.setBackgroundResource(R.drawable.icon_account_register_pwd1);
				}
				// Flipped after the branch, so the branch reads the state from before the click.
				pwdVisible = !pwdVisible;
			}
			
		});
		
		//发送验证码
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mobileInput.getText().toString();
				// The phone number is validated before any network call; on failure only the
				// message is shown and no code is sent.
				ValidationResult vr = ViewUtil2.validatePhoneNumber(mobile);
				
				if (!vr.valid) {
					showToast(vr.message);
					return;
				}
				
				// 异步发送验证码
				DataLoader<String, String> sendCodeLoader = new DataLoader<String, String>() {
					@Override
					public LoadResult<String> load(String mobile) {
						return accountService.sendVerifyCode(mobile, "2", "appregister", null);
					}
				};
				
				AsyncTaskRunner<String, String> sendCodeRunner = new AsyncTaskRunner<String, String>(handler, mobile);
				showLoadingWithMessage("正在发送...");
				// The 1 comes back as msg.what and routes the result to handleSendCodeResult.
				sendCodeRunner.execute(sendCodeLoader, 1);
			}
		});
		
		//立即注册
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Does not check the SMS code again; the submit button is enabled only while the
				// code field is non-empty.
				ValidationResult vr = validateSubmitForm();
				
				if (!vr.valid) { //输入验证失败，显示错信息
					showToast(vr.message);
					return;
				}

				//埋点
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("RegisterChannel", "Android");
					// The invite code is added to the event only when it is non-empty after
					// trimming.
					if(!CommonUtil.isEmpty(inviteCodeInput.getText().toString().trim()))
						jsonObject.put("InvitationCode", inviteCodeInput.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SensorTracker.trackEventWithProps("FillinRegisterInformation", ActRegisterActivity.this, jsonObject);
				AnalyticsTracker.onEvent(ActRegisterActivity.this,"register_button");
				EventTracker.onEvent(ActRegisterActivity.this, "账户", "立即注册按钮", "按钮", 1);
				
				DataLoader<ProductInfo, WithdrawRequest> registerLoader = new DataLoader<ProductInfo, WithdrawRequest>() {
					@Override
					public LoadResult<ProductInfo> load(WithdrawRequest params) {
						return accountService.register(params);
					}
				};

				// The form is read again at click time, so edits made after validation are still
				// sent.
				WithdrawRequest registerForm = collectFormData();
				AsyncTaskRunner<ProductInfo, WithdrawRequest> registerRunner = new AsyncTaskRunner<ProductInfo, WithdrawRequest>(
						handler, registerForm);
				showLoadingWithMessage("请稍后...");
				registerRunner.execute(registerLoader, 2);
			}
		});
	}
	
	private void handleSendCodeResult(Message msg) {
		// Assumes the send-code loader produced this object; the cast is not checked.
		LoadResult<String> sendCodeResult = (LoadResult<String>) msg.obj;
		if (!sendCodeResult.success) 
			showToast(sendCodeResult.errorMessage);
		else {
			// The countdown starts only on success, so after a failure the user can request a code
			// again right away.
			sendCodeButton.startCountdown(); // 开始倒计时
		}
	}
	
	@SuppressWarnings("unchecked")
	private void handleRegisterResult(Message msg) {
		LoadResult<ProductInfo> registerResult = (LoadResult<ProductInfo>) msg.obj;
		if (!registerResult.success)
			showToast(registerResult.errorMessage);
		else {
			// 成功注册，更新登录上下文信息
			showToast("注册成功!");
			((EkApp) getApplication()).login(registerResult.data);
			sendBroadcast(new Intent("com.lornera.jubao.view.user.signon"));
			sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
			// A null productCode on the returned data logs the tracker user out rather than in.
			if(registerResult.data.productCode!=null){
				SensorTracker.loginUser(this,registerResult.data.productCode);
			}else{
				SensorTracker.logoutUser(this);
			}
			startActivity(new EkIntent(this, AppLockPatternActivity.class));
			// Finishing removes this screen so Back does not return to the sign-up form.
			finish();

		}
	}
	
	private void setupAgreementText() {
		principalText.setText("注册即视为同意《鑫盈通用户协议》、《信息授权协议》和《鑫盈通用户隐私协议》");
		// Each span is added over the agreement sentence set on the line above.
		principalText.addSpan(PrincipalLinkBuilder.registerAgreementLink(this));
		principalText.addSpan(PrincipalLinkBuilder.infoAuthLink(this));
		principalText.addSpan(PrincipalLinkBuilder.privacyPolicyLink(this));
	}
	
	private ValidationResult validateRegisterForm() {
		ValidationResult vr = new ValidationResult();
		WithdrawRequest registerForm = collectFormData();
		// Fields are checked in the order mobile, password, code, so the first empty one decides
		// the message.
		if (CommonUtil.isEmpty(registerForm.bankCode)) {
			vr.message = "请输入手机号";
		} else if (CommonUtil.isEmpty(registerForm.amount)) {
			vr.message = "请输入密码";
		} else if (CommonUtil.isEmpty(registerForm.cardNo)) {
			vr.message = "请输入手机验证码";
		} else {
			vr.valid = true;
		}
		return vr;
	}
	
	private ValidationResult validateSubmitForm() {
		ValidationResult vr = new ValidationResult();
		WithdrawRequest registerForm = collectFormData();
		
		// The password rule is checked only after the phone number passes.
		if (!CommonUtil.isPhoneNumber(registerForm.bankCode)) {
			vr.message = "请输入正确的手机号";
		} else if (!CommonUtil.isValidPassword(registerForm.amount)) {
			vr.message = "请输入6位以上字母与数字的组合密码";
		} 
		else {
			vr.valid = true;
			
		}
		
		return vr;
	}
	
	private WithdrawRequest collectFormData() {
		WithdrawRequest registerForm = new WithdrawRequest();
		// The mobile goes into bankCode, the SMS code into cardNo, the password into amount and
		// the invite code into remark.
		registerForm.bankCode = mobileInput.getText().toString().trim();
		registerForm.cardNo = codeInput.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces are kept and sent.
		registerForm.amount = pwdInput.getText().toString();
		registerForm.remark = inviteCodeInput.getText().toString().trim();
		return registerForm;
	}
}
