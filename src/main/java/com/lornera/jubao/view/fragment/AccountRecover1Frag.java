/*
 * First step of password recovery: the user enters a mobile number, asks for an SMS code, then
 * submits the code. A text watcher enables Next only when both fields are non-empty. Each button
 * click validates the phone number, shows loading and runs an AccountApi call in the background,
 * tagging the result with message id 0 for send-code or 1 for Next. The shared handler hides
 * loading and dispatches on that id. A successful check stores the input on the hosting
 * ActRecoverActivity and notifies the listener. initComponents must run before bindListeners,
 * because bindListeners attaches the watcher and handler it creates.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.request.BankQueryRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.view.activity.ActRecoverActivity;
import com.lornera.jubao.view.event.OnCompleteListener;
import com.lornera.jubao.view.widget.SMSButton;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import org.aspectj.lang.JoinPoint;

public class AccountRecover1Frag extends AppBaseFrag {
	private EditText mobileInput;
	private EditText codeInput;
	private SMSButton sendCodeButton;
	private Button nextButton;
	/**
	 * Called when the code check succeeds. It must be set through setListener before Next can
	 * succeed, or onNextResult hits a null reference.
	 */
	private OnCompleteListener listener;

	/**
	 * Receives the results of both background calls. The message id tells them apart.
	 */
	private ActivityHandler handler;
	private TextWatcher textWatcher;
	private AccountApi accountService = ServiceFactory.getAccountService();

	/**
	 * The countdown starts only after the server accepts the send request. A failure shows the
	 * error message and leaves the button ready for another try.
	 */
	private void onSendCodeResult(Message result) {
		LoadResult loadResult = (LoadResult) result.obj;
		if (loadResult.success) {
			sendCodeButton.startCountdown();
		} else {
			showToast(loadResult.errorMessage);
		}
	}

	/**
	 * The hosting activity must be an ActRecoverActivity, or the cast fails. The input is
	 * collected again here, so it is the field contents at the time the result arrives that get
	 * stored.
	 */
	private void onNextResult(Message result) {
		LoadResult loadResult = (LoadResult) result.obj;
		if (loadResult.success) {
			((ActRecoverActivity) getActivity())
					.setRecoverInfo(collectInput());
			listener.onComplete();
		} else {
			showToast(loadResult.errorMessage);
		}
	}

	public void setListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * The trimmed mobile goes into bankCode and the trimmed SMS code into bankName.
	 * checkVerifyCode reads those same fields back, and the second step reuses this object.
	 */
	private BankQueryRequest collectInput() {
		BankQueryRequest request = new BankQueryRequest();
		request.bankCode = mobileInput.getText().toString().trim();
		request.bankName = codeInput.getText().toString().trim();
		return request;
	}

	/**
	 * Checks emptiness only, mobile first, so only one message is reported. For example, mobile
	 * "138..." with an empty code gives the SMS-code prompt.
	 */
	private ValidationResult validateMobileAndCode() {
		String mobile = mobileInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		ValidationResult result = new ValidationResult();
		if (CommonUtil.isEmpty(mobile)) {
			result.message = "请输入手机号";
		} else if (CommonUtil.isEmpty(code)) {
			result.message = "请输入短信验证码";
		} else {
			result.valid = true;
		}
		return result;
	}
	
	/**
	 * Unlike the watcher's check, this one tests the trimmed mobile's format with
	 * CommonUtil.isPhoneNumber and ignores the code field.
	 */
	private ValidationResult validateMobile() {
		String mobile = mobileInput.getText().toString().trim();
		ValidationResult result = new ValidationResult();
		if (!CommonUtil.isPhoneNumber(mobile)) {
			result.message = "请输入正确的手机号";
		} else {
			result.valid = true;
		}
		return result;
	}

	@Override
	public void initComponents() {
		// Runs on every edit of either field. Next stays disabled until both trimmed fields are
		// non-empty.
		textWatcher = new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				ValidationResult result = validateMobileAndCode();
				if (result.valid) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}
			}
		};

		// Loading is hidden for every message, including unknown ids, before the result is
		// handled.
		handler = new ActivityHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case 0:
					onSendCodeResult(msg);
					break;
				case 1:
					onNextResult(msg);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void bindListeners() {
		mobileInput.addTextChangedListener(textWatcher);
		codeInput.addTextChangedListener(textWatcher);
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The raw, untrimmed text is checked and sent here, unlike the trimmed value that
				// validateMobile uses for Next.
				ValidationResult result = ViewUtil2.validatePhoneNumber(mobileInput.getText().toString());
				if(!result.valid) {
					showToast(result.message);
				}else {
				String mobile = mobileInput.getText().toString();
				
				DataLoader<String, String> loader = new DataLoader<String, String>() {
					@Override
					public LoadResult<String> load(String phone) {
						// The extra arguments are fixed for this flow. The phone arrives as the
						// runner's input value.
						return accountService.sendVerifyCode(phone, "1", "appfindloginpwd", null);
					}
				};
				AsyncTaskRunner<String, String> runner = new AsyncTaskRunner<String, String>(
						handler, mobile);
				showLoading();
				// Id 0 routes the result to onSendCodeResult.
				runner.execute(loader, 0);
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Collected before validation, so this request captures the fields as they were at
				// the click.
				BankQueryRequest request = collectInput();
				
				// Only the phone format is checked here. An empty code is blocked by the button
				// staying disabled.
				ValidationResult result = validateMobile();
				if(!result.valid) {
					showToast(result.message);
				}else {
				DataLoader<String, BankQueryRequest> loader = new DataLoader<String, BankQueryRequest>() {
					@Override
					public LoadResult<String> load(BankQueryRequest request) {
						return accountService.checkVerifyCode(request.bankCode,
								request.bankName);
					}
				};
				AsyncTaskRunner<String, BankQueryRequest> runner = new AsyncTaskRunner<String, BankQueryRequest>(
						handler, request);
				showLoading();
				// Id 1 routes the result to onNextResult.
				runner.execute(loader, 1);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view lookups below must finish here, because initComponents and bindListeners run
		// later from onViewCreated and use these fields.
		View rootView = inflater.inflate(R.layout.frag_account_recover1,
				container, false);
		mobileInput = (EditText) rootView
				.findViewById(R.id.et_account_recover_mobile);
		codeInput = (EditText) rootView
				.findViewById(R.id.et_account_recover_code);
		sendCodeButton = (SMSButton) rootView
				.findViewById(R.id.btn_account_recover_sendcode);
		nextButton = (Button) rootView
				.findViewById(R.id.btn_account_recover_next);
		return rootView;
	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View bindViews(AccountRecover1Frag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		// Takes no part in the inflation itself. The join point is only received.
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
