/*
 * Drives a password login screen: it inflates the form, checks the phone number, password and
 * (when shown) an agreement checkbox on every edit, and enables the submit button only while all
 * checks pass. Each successful check copies the inputs into the shared loginParams request object,
 * so a tap on submit sends whatever the last passing check stored. The request runs through a
 * DataLoader that calls the account service, executed by an AsyncTaskRunner that reports to the
 * presenter. The agreement rows and their links appear only when a stored platformAuth preference
 * is non-empty.
 */
package com.lornera.jubao.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.core.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.PreferenceUtils;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.request.AccountRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.view.activity.ActRecoverActivity;
import com.lornera.jubao.view.activity.ActRegisterActivity;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.evtelin.EventTracker;
import org.aspectj.lang.JoinPoint;

/**
 * 密码登录Fragment
 */
@SuppressLint("ValidFragment")
public class AccountLoginByPwdFrag extends AppBaseFrag {

    private EditText mobileInput;
    private EditText passwordInput;
    private ImageButton togglePasswordButton;
    private Button submitButton;
    private TextView forgotPasswordView;
    private TextView registerView;
    private LinearLayout principalLayout;
    private LinearLayout privateLayout;
    private LinearLayout userInfoPrincipalLayout;
    private CheckBox agreementCheckBox;
    private TextView principalAgreementView;
    private TextView privateAgreementView;
    private TextView userInfoAgreementView;

    /**
     * Receiver of the async login result, passed to AsyncTaskRunner; only the one-argument
     * constructor sets it, so the no-argument constructor leaves it null.
     */
    private ActivityHandler presenter;

    /**
     * One request object reused for every login; validateInput overwrites its fields on each
     * passing check rather than creating a new one.
     */
    private AccountRequest loginParams = new AccountRequest();

    /**
     * Starts false, matching a masked password field; the toggle listener flips it after each tap.
     */
    private boolean passwordVisible;

    private AccountApi accountService;

    /**
     * Both constructors fetch the account service eagerly, so it is ready before login builds its
     * loader.
     */
    public AccountLoginByPwdFrag() {
        accountService = ServiceFactory.getAccountService();
    }

    public AccountLoginByPwdFrag(ActivityHandler presenter) {
        this.presenter = presenter;

        accountService = ServiceFactory.getAccountService();
    }

    @Override
    public void initComponents() {
        AnalyticsTracker.trackClick(getActivity(), "LoginPasswordPage");
    }

    @Override
    public void bindListeners() {
        // Listeners are attached here rather than in onCreateView, so the view fields must already
        // be bound when bindListeners runs.
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackClick(getActivity(), "LoginForgetPasswordButton");

                EkIntent intent = new EkIntent(getActivity(), ActRecoverActivity.class);
                startActivity(intent);
            }
        });

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackClick(getActivity(), "AccountRegisterButton");

                EkIntent intent = new EkIntent(getActivity(), ActRegisterActivity.class);
                startActivity(intent);
            }
        });

        togglePasswordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackClick(getActivity(), "LoginPasswordShowButton");

                // With passwordVisible false, the first tap swaps in
                // HideReturnsTransformationMethod to show plain text and the open icon; the next
                // tap masks again.
                if (!passwordVisible) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    togglePasswordButton.setBackgroundResource(R.drawable.icon_account_loginbypwd_open);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    togglePasswordButton.setBackgroundResource(R.drawable.icon_account_loginbypwd_close);
                }
                passwordVisible = !passwordVisible;
            }
        });

        // Both fields share one watcher, so editing either re-runs the full validation.
        mobileInput.addTextChangedListener(inputTextWatcher);
        passwordInput.addTextChangedListener(inputTextWatcher);
        submitButton.setOnClickListener(submitClickListener);

        // Runs last so the agreement checkbox listener is attached after the submit button and
        // fields are wired.
        setupPlatformViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Binds every view field; bindListeners and the watchers dereference these, so this must
        // run first.
        View view = inflater.inflate(R.layout.frag_account_loginbypwd, container, false);
        mobileInput = (EditText) view.findViewById(R.id.et_account_login_mobile);
        passwordInput = (EditText) view.findViewById(R.id.et_account_login_pwd);
        togglePasswordButton = (ImageButton) view.findViewById(R.id.ib_account_login_togglepwd);
        submitButton = (Button) view.findViewById(R.id.btn_account_login_submit);
        forgotPasswordView = (TextView) view.findViewById(R.id.tv_account_login_gopwd);
        registerView = (TextView) view.findViewById(R.id.tv_account_login_gosign);
        principalLayout = (LinearLayout) view.findViewById(R.id.ll_principal);
        privateLayout = (LinearLayout) view.findViewById(R.id.ll_private);
        userInfoPrincipalLayout = (LinearLayout) view.findViewById(R.id.ll_user_info_principal);
        agreementCheckBox = (CheckBox) view.findViewById(R.id.cbx_account_login_gopwd_principal);
        principalAgreementView = (TextView) view.findViewById(R.id.tv_account_login_gopwd_principal);
        privateAgreementView = (TextView) view.findViewById(R.id.tv_account_login_gopwd_private);
        userInfoAgreementView = (TextView) view.findViewById(R.id.tv_account_login_gopwd_userinfoprincipal);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the shared watcher so the edit fields stop calling back into this fragment
        // after its view is torn down.
        mobileInput.removeTextChangedListener(inputTextWatcher);
        passwordInput.removeTextChangedListener(inputTextWatcher);

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Puts the cursor in the phone field, the first input the validation order checks.
        mobileInput.requestFocus();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 将参数传给Activity实现登录操作
     */
    private void login(AccountRequest accountRequest) {
        // A null request does nothing: no loading indicator and no network call.
        if (accountRequest != null) {
            // The loader's load method is the background step; it hands the request to
            // submitAccount and returns its LoadResult unchanged.
            DataLoader<ProductInfo, AccountRequest> loader = new DataLoader<ProductInfo, AccountRequest>() {

                @Override
                public LoadResult<ProductInfo> load(AccountRequest requestParams) {
                    return accountService.submitAccount(requestParams);
                }
            };

            AsyncTaskRunner<ProductInfo, AccountRequest> runner = new AsyncTaskRunner<ProductInfo, AccountRequest>(
                    presenter, accountRequest);
            // The loading indicator is shown before execute, so it is visible for the whole
            // request.
            showLoading();
            runner.execute(loader, 1);
        }
    }

    /**
     * 存在平台授权时，显示授权协议并绑定其点击事件
     */
    private void setupPlatformViews() {
        // An empty default means a missing preference leaves the agreement rows hidden and the
        // checkbox rule in validateInput inactive.
        final String platformAuth = PreferenceUtils.getString("platformAuth", "");
        if (!CommonUtil.isEmpty(platformAuth)) {
            principalLayout.setVisibility(LinearLayout.VISIBLE);
            privateLayout.setVisibility(LinearLayout.VISIBLE);
            userInfoPrincipalLayout.setVisibility(LinearLayout.VISIBLE);

            principalAgreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EkBaseActivity) getActivity()).openWebPage("", platformAuth);
                }
            });
            // Ticking the box triggers no text change, so this listener re-runs validation to
            // update the submit button.
            agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    submitButton.setEnabled(validateInput().valid);
                }
            });
            privateAgreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://testwap.lender.example/app/action/policy.html";
                    ((EkBaseActivity) getActivity()).openWebPage(" ", url);
                }
            });
            userInfoAgreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the configured web host at click time, so the current host
                    // setting is used.
                    String url = ApiConfig.settings.getJBHWebHost() + "/common/login/mobile-register-rules/mobile";
                    ((EkBaseActivity) getActivity()).openWebPage(" ", url);
                }
            });
        }
    }

    /**
     * 验证账号与密码有效性
     */
    private ValidationResult validateInput() {
        // Checks run in a fixed order and only the first failure's message is kept; for example a
        // valid phone with password "abc12" (length 5) stops at the six-character rule.
        ValidationResult result = new ValidationResult();
        String mobile = mobileInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        if (!CommonUtil.isPhoneNumber(mobile)) {
            result.message = "请输入正确手机号";
        } else if (CommonUtil.isEmpty(pwd)) {
            result.message = getResources().getString(R.string.info_account_input_pwd);
        } else if (pwd.length() < 6) {
            result.message = "请输入6位以上字母与数字的组合密码";
        } else if (principalLayout.getVisibility() == LinearLayout.VISIBLE && !agreementCheckBox.isChecked()) {
            result.message = "请先阅读并同意平台用户共享授权说明";
        } else {
            // Only this branch writes the request: account gets the phone number and userId gets
            // the password text.
            loginParams.account = mobile;
            loginParams.userId = pwd;
            result.valid = true;
        }
        return result;
    }

    /**
     * 密码登录点击事件
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AnalyticsTracker.trackClick(getActivity(), "login_button");
            EventTracker.trackEvent(getActivity(), "账户", "（密码）登录", "按钮", 1);
            // Sends loginParams without validating again; it relies on the button being enabled
            // only after a passing check filled it.
            login(loginParams);
        }
    };

    /**
     * 输入处理
     */
    private TextWatcher inputTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Called on every keystroke in either field; a later failing check disables the button
            // but leaves loginParams holding the last passing values.
            if (validateInput().valid) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(AccountLoginByPwdFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Passes the arguments straight to the instance's onCreateView and returns its inflated
        // view.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
