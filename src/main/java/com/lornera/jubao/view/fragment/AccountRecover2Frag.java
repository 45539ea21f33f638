/*
 * Second step of password recovery: collects a new password twice and submits it. It takes the
 * request object stored by the first step and writes the password into its cardNo field and the
 * confirmation into its mobile field, overwriting whatever those held. A watcher enables Submit
 * once both fields are non-empty. Submit then checks the password format and that the two match
 * before calling resetLoginPassword in the background under message id 1. On success the whole
 * recovery activity finishes.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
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
import com.lornera.jubao.request.BankQueryRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.view.activity.ActRecoverActivity;
import org.aspectj.lang.JoinPoint;

public class AccountRecover2Frag extends AppBaseFrag {
	private EditText pwdInput, pwdConfirmInput;
	private Button submitButton;

	private BankQueryRequest accountInfo;
	private TextWatcher textWatcher;
	private ActivityHandler handler;

	private AccountApi accountService = ServiceFactory.getAccountService();

	/**
	 * Finishing the activity ends the entire recovery flow, not just this fragment.
	 */
	private void onSubmitResult(Message result) {
		LoadResult loadResult = (LoadResult) result.obj;
		if (loadResult.success) {
			showToast("找回密码成功");
			handler.getActivity().finish();
		} else {
			showToast(loadResult.errorMessage);
		}
	}

	/**
	 * Only emptiness is checked here: cardNo is the password and mobile is the confirmation. The
	 * first empty field determines the message.
	 */
	private ValidationResult validatePwd(BankQueryRequest req) {
		ValidationResult result = new ValidationResult();
		if (CommonUtil.isEmpty(req.cardNo)) {
			result.message = "请输入密码!";
		} else if (CommonUtil.isEmpty(req.mobile)) {
			result.message = "请再次输入密码!";
		} else {
			result.valid = true;
		}
		return result;
	}

	/**
	 * Checks run in order: emptiness, then isValidPassword on both fields, then equality. The
	 * first failure sets the message and clears valid. For example, two non-empty entries that
	 * both pass the format check but differ by one character end with the mismatch message.
	 */
	private ValidationResult validateForm() {
		BankQueryRequest request = collectPasswords();
		ValidationResult validationResult = validatePwd(request);
		if (validationResult.valid) {
			if(!CommonUtil.isValidPassword(request.cardNo) || !CommonUtil.isValidPassword(request.mobile)) {
				validationResult.message = "请输入6位以上字母与数字的组合密码";
				validationResult.valid = false;
			}else {
				if (!request.cardNo.equals(request.mobile)) {
					validationResult.message = "两次密码不一致!";
					validationResult.valid = false;
				}
			}
		}
		return validationResult;
	}

	/**
	 * Mutates and returns the shared accountInfo rather than a copy, so the step-one values on the
	 * same object are kept. The passwords are not trimmed.
	 */
	private BankQueryRequest collectPasswords() {
		if (accountInfo == null) {
			accountInfo = new BankQueryRequest();
		}
		accountInfo.cardNo = pwdInput.getText().toString();
		accountInfo.mobile = pwdConfirmInput.getText().toString();
		return accountInfo;
	}

	@Override
	public void initComponents() {
		// Must run before any edit fires the watcher. If the activity holds no info,
		// collectPasswords creates a fresh object without the step-one values.
		accountInfo = ((ActRecoverActivity) getActivity()).getRecoverInfo();

		textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke rewrites accountInfo's password fields as a side effect.
				ValidationResult validationResult = validatePwd(collectPasswords());
				if (validationResult.valid) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		// Loading is hidden for every message. Only id 1 is handled, which matches the execute call
		// in the submit click.
		handler = new ActivityHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case 1:
					onSubmitResult(msg);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void bindListeners() {
		pwdInput.addTextChangedListener(textWatcher);
		pwdConfirmInput.addTextChangedListener(textWatcher);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ValidationResult validationResult = validateForm();
				if (!validationResult.valid) {
					showToast(validationResult.message);
				} else {
					DataLoader<String, BankQueryRequest> loader = new DataLoader<String, BankQueryRequest>() {
						@Override
						public LoadResult<String> load(BankQueryRequest request) {
							return accountService.resetLoginPassword(request);
						}
					};
					// This returns the same object validateForm just checked, now carrying both
					// the step-one values and the passwords.
					BankQueryRequest request = collectPasswords();
					AsyncTaskRunner<String, BankQueryRequest> runner = new AsyncTaskRunner<String, BankQueryRequest>(
							handler, request);
					showLoading();
					runner.execute(loader, 1);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views are looked up here, before onViewCreated runs initComponents and
		// bindListeners.
		View rootView = inflater.inflate(R.layout.frag_account_recover2,
				container, false);
		pwdInput = (EditText) rootView
				.findViewById(R.id.et_account_recover_pwd1);
		pwdConfirmInput = (EditText) rootView
				.findViewById(R.id.et_account_recover_pwd2);
		submitButton = (Button) rootView
				.findViewById(R.id.btn_account_recover_submit);
		return rootView;
	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View bindViews(AccountRecover2Frag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
