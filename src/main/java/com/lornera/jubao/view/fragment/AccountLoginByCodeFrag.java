/*
 * Runs an Android login screen where the user signs in with a mobile number and an SMS code.
 * onCreateView finds the views, initComponents builds the handler for code-send results, and
 * bindListeners wires the send-code button, the consent section, the input watchers and the submit
 * button; those listeners rely on the views found in onCreateView. Sending a code runs a
 * background task whose result reaches loginHandler, which starts the button countdown. Submitting
 * sends the shared loginRequest, filled in by validateInput, through a background task whose
 * result goes to the handler given to the constructor, so the host handles the login outcome.
 */
package com.lornera.jubao.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.PreferenceUtils;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.request.AccountRequest;
import com.lornera.jubao.view.widget.SMSButton;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.evtelin.EventTracker;
import org.aspectj.lang.JoinPoint;

@SuppressLint("ValidFragment")
public class AccountLoginByCodeFrag extends AppBaseFrag {

    private EditText mobileInput;
    private SMSButton sendCodeButton;
    private EditText smsCodeInput;
    private Button submitButton;
    /**
     * Set only by the one-argument constructor; login results are posted here, not to
     * loginHandler.
     */
    private ActivityHandler handler;
    /**
     * Built in initComponents; receives only the SMS-code send results started from the send-code
     * button.
     */
    private ActivityHandler loginHandler;
    /**
     * Shared between validation and submit: validateInput copies the current field text into it,
     * and submit sends this same object.
     */
    private AccountRequest loginRequest = new AccountRequest();
    // 用户授权
    private LinearLayout principalLayout, privateLayout, userInfoPrincipalLayout;
    private CheckBox principalCheckBox;
    private TextView principalTextView, privateTextView, gopwdUserInfoTextView;

    /**
     * Records two analytics events, then sends loginRequest as last filled by validateInput; it
     * does not validate again, so it relies on the button being enabled only after a passing
     * check.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsTracker.onEvent(getActivity(), "login_button");
            // 登录
            EventTracker.trackEvent(getActivity(), "账户", "（验证码）登录", "按钮", 1);
            login(loginRequest);
        }
    };

    /**
     * Checks run in order and the first failure sets the message. Example: a valid phone with code
     * "12345" passes the empty check but fails the length check (5 < 6). The consent check applies
     * only while the consent layout is visible.
     */
    private ValidationResult validateInput() {
        ValidationResult valRst = new ValidationResult();
        loginRequest.account = String.valueOf(mobileInput.getText());
        loginRequest.token = String.valueOf(smsCodeInput.getText());
        if (!CommonUtil.isPhoneNumber(loginRequest.account)) {
            valRst.message = getResources().getString(R.string.info_account_input_phone);
        } else if(CommonUtil.isEmpty(loginRequest.token)) {
            valRst.message = getResources().getString(R.string.info_account_input_smscode);
        } else if(loginRequest.token.length() < 6) {
            valRst.message = "请输入正确的短信验证码";
        } else if(principalLayout.getVisibility() == View.VISIBLE && !principalCheckBox.isChecked()) {
        	valRst.message = "请先阅读并同意平台用户共享授权说明和隐私协议";
        } else {
            valRst.valid = true;
        }
        return valRst;
    }

    /**
     * Runs on every change in either input and enables submit only when every check passes; the
     * failure message is not shown here.
     */
    private TextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(validateInput().valid) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    @Override
    public void initComponents() {


        // 验证码登录页统计
        AnalyticsTracker.onEvent(getActivity(), "LoginVerificationCodePage");

        // Hides the loading indicator for any message, then handles only case 2.
        loginHandler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                ((EkBaseActivity) getActivity()).hideLoading();
                switch(msg.what){
                    case 2:
                        handleLoginResult(msg);
                        break;
                }
            }
        };
    }

    @Override
    public void bindListeners() {
        // 获取登录短信验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileInput.getText().toString();
                ValidationResult vr = ViewUtil2.validatePhoneNumber(mobile);
                if(vr.valid){
                    DataLoader<String, String> task =
                            new DataLoader<String, String>() {
                                @Override
                                public LoadResult<String> load(String params) {
                                    // The mobile number handed to the runner arrives here as
                                    // params.
                                    return accountService.invoke(params, "0", "applogin", null);
                                }
                            };
                    // The 2 passed to execute matches the case that loginHandler handles.
                    AsyncTaskRunner runner = new AsyncTaskRunner<>(loginHandler, mobile);
                    showLoading();
                    runner.execute(task, 2);
                }
                else{
                    showToast(vr.message);
                }
            }
        });
        
        // Consent listeners are set here because checkbox changes do not fire the text watchers.
        setupPrincipalSection();
        mobileInput.addTextChangedListener(inputWatcher);
        smsCodeInput.addTextChangedListener(inputWatcher);
        submitButton.setOnClickListener(submitClickListener);
    }

    @Override
    public void onDestroy() {
        // Detaches the shared watcher from both inputs before the fragment is destroyed.
        mobileInput.removeTextChangedListener(inputWatcher);
        smsCodeInput.removeTextChangedListener(inputWatcher);
        super.onDestroy();
    }

    /**
     * Only when the platformAuth preference is non-empty does this show the three consent layouts
     * and attach their listeners. Otherwise the layouts keep their layout-defined visibility, and
     * validateInput does not require the checkbox if principalLayout is not visible.
     */
    private void setupPrincipalSection() {
		String url = PreferenceUtils.getString("platformAuth", "");
		
		// 配置了平台授权地址时才显示授权说明和隐私协议
		if(!CommonUtil.isEmpty(url)) {
			principalLayout.setVisibility(View.VISIBLE);
			privateLayout.setVisibility(View.VISIBLE);
			userInfoPrincipalLayout.setVisibility(View.VISIBLE);
			principalTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((EkBaseActivity) getActivity()).openWebPage("", url);
					
				}
			});
			principalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Toggling consent changes validity without any text change, so the submit
					// state is recomputed here.
					submitButton.setEnabled(validateInput().valid);
				}
			});
			privateTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((EkBaseActivity) getActivity()).openWebPage(" ", "https://testwap.platform.example/site/action/policy.html");
				}
			});
			gopwdUserInfoTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((EkBaseActivity) getActivity()).openWebPage(" ", ApiConfig.currentEnv.getJBHWebHost() + "/common/login/mobile-register-rules/mobile");
				}
			});
		}
	}

    /**
     * Receives the SMS-code result, not the login result. On success the send button starts its
     * countdown. On failure the error message itself is shown as the toast text.
     */
    private void handleLoginResult(Message msg) {
        LoadResult<String> rst = (LoadResult<String>) msg.obj;
        if (!rst.success) {
            showToast(rst.errorMessage);
        } else {
            sendCodeButton.startCountdown();
        }
    }


    private AccountApi accountService = ServiceFactory.getAccountService();


    /**
     * A null request is ignored.
     */
    private void login(AccountRequest req) {
        if (req != null) {
            DataLoader<ProductInfo, AccountRequest> task =
                    new DataLoader<ProductInfo, AccountRequest>() {
                        @Override
                        public LoadResult<ProductInfo> load(AccountRequest params) {
                            return accountService.confirmAccount(params);
                        }
                    };
            // Posts to the constructor-supplied handler, so the host receives the login result and
            // handleLoginResult never sees it.
            AsyncTaskRunner runner = new AsyncTaskRunner<>(handler, req);
            showLoading();
            runner.execute(task, 2);
        }
    }

    @Override
    public void showToast(String msg) {
        // Uses the short duration for every message, including server error text.
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_account_loginbycode, container, false);
        mobileInput = (EditText) view.findViewById(R.id.et_account_login_mobile);
        sendCodeButton = (SMSButton) view.findViewById(R.id.btn_account_login_sendcode);
        smsCodeInput = (EditText) view.findViewById(R.id.et_account_login_smscode);
        submitButton = (Button) view.findViewById(R.id.btn_account_login_submit);
        
        principalLayout = (LinearLayout) view.findViewById(R.id.ll_principal);
        privateLayout = (LinearLayout) view.findViewById(R.id.ll_private);
        userInfoPrincipalLayout = (LinearLayout) view.findViewById(R.id.ll_user_info_principal);
        principalCheckBox = (CheckBox) view.findViewById(R.id.cbx_account_login_principal);
        principalTextView = (TextView) view.findViewById(R.id.tv_account_login_principal);
        privateTextView = (TextView) view.findViewById(R.id.tv_account_login_private);
        gopwdUserInfoTextView = (TextView) view.findViewById(R.id.tv_account_login_gopwd_userinfoprincipal);
        
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        //首次进入页面手机号输入框获取焦点
        mobileInput.requestFocus();
        // Focus is requested before the base implementation runs.
        super.onViewCreated(v, b);
    }

    /**
     * The no-argument form lets the framework recreate the fragment; it leaves handler unset.
     */
    public AccountLoginByCodeFrag(){
    }

    /**
     * The suppression covers passing the result handler through a constructor rather than through
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public AccountLoginByCodeFrag(ActivityHandler handler){
        this.handler = handler;
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(AccountLoginByCodeFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Returns exactly what onCreateView builds; the join point is not used.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
