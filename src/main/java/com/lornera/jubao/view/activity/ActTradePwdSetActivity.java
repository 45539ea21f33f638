/*
 * Lets the user set a trade password by typing it twice. While either field is empty the submit
 * button stays disabled. On submit, fillRequest copies both fields into one reused CardRequest and
 * validatePassword checks it. If it passes, submitPassword sends it through accountApi on an
 * AsyncTaskRunner, and the result comes back to uiHandler, which hands message code 1 to
 * handleResult. Both textWatcher and uiHandler are created in afterInitViews, and the listeners
 * and the submit path depend on them already existing.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.request.CardRequest;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

public class ActTradePwdSetActivity extends TitleBarActivity
{
	private AccountApi accountApi;

	private EditText pwdInput1;
	private EditText pwdInput2;
	private Button submitButton;

	/**
	 * Reused on every submit and overwritten each time: cardNo holds the first password field,
	 * bankName holds the confirmation field, and user holds the app user's summary.
	 */
	private CardRequest pwdRequest;

	private TextWatcher textWatcher;
	private ActivityHandler uiHandler;

	// region[Data]
	public ActTradePwdSetActivity()
	{
		accountApi = ServiceFactory.getAccountService();
	}

	/**
	 * The format of the first entry is checked before the two entries are compared, so only the
	 * first failure is reported. A badly formed entry shows the format message even when the two
	 * fields also differ, and valid is set only when both checks pass.
	 */
	private ValidationResult validatePassword(CardRequest request)
	{
		ValidationResult result = new ValidationResult();
		if(!CommonUtil.isValidPassword(request.cardNo))
			result.message = "请输入6位以上字母与数字的组合密码";
		else if(!request.cardNo.equals(request.bankName))
			result.message = "两次密码输入不一致";
		else
			result.valid = true;
		return result;
	}


	// endregion

	// region[View]
	@Override
	public void initViews()
	{
		setContentView(R.layout.activity_account_tradepwd_set);
		super.initViews();

		pwdInput1 = findViewById(R.id.et_account_tradepwd_set_pwd1);
		pwdInput2 = findViewById(R.id.et_account_tradepwd_set_pwd2);
		submitButton = findViewById(R.id.btn_account_tradepwd_set_submit);
		setTitle(R.string.label_account_tradepwd_set);

		setSwipeBackEnabled(true);
	}

	// endregion

	// region[Service]
	private void handleResult(Message msg)
	{
		// On success, the app user's has-trade-password flag (deleted) is set and the screen closes. On failure the
		// screen stays open and the error message is shown as a toast.
		LoadResult<String> result = (LoadResult<String>)msg.obj;
		if(!result.success)
			showToast(result.errorMessage);
		else
		{
			getAppUser().deleted = true;
			finish();
		}
	}

	private void submitPassword()
	{
		DataLoader<String, CardRequest> loader = new DataLoader<String, CardRequest>()
		{
			@Override
			public LoadResult<String> load(CardRequest request)
			{
				// Only the user summary and the first entry are sent; the confirmation is not
				// needed here because validatePassword has already required it to be equal.
				return accountApi.setTradePassword(request.user, request.cardNo);
			}
		};

		// The runner posts its result to uiHandler, and the 1 passed to execute is the code that
		// uiHandler's switch routes to handleResult.
		AsyncTaskRunner runner =
				new AsyncTaskRunner<>(uiHandler, pwdRequest);
		// Loading is shown here and hidden at the top of uiHandler.handleMessage once a result
		// message arrives.
		showLoading();
		runner.execute(loader, 1);
	}

	private void fillRequest()
	{
		// The request is created lazily on the first click and then reused on later clicks.
		if(pwdRequest == null)
			pwdRequest = new CardRequest();

		pwdRequest.user = getAppUser().toSummary();
		pwdRequest.cardNo = pwdInput1.getText().toString();
		pwdRequest.bankName = pwdInput2.getText().toString();
	}

	// endregion

	// region[UpdateUI]
	private void updateSubmitState()
	{
		// This checks only for emptiness; format and matching are checked on click. For example,
		// "a" in one field and nothing in the other leaves the button disabled.
		boolean allowSubmit = true;
		allowSubmit &= !CommonUtil.isEmpty(pwdInput1.getText().toString());
		allowSubmit &= !CommonUtil.isEmpty(pwdInput2.getText().toString());

		if(allowSubmit)
			submitButton.setEnabled(true);
		else
			submitButton.setEnabled(false);
	}

	// endregion

	// region[Init]
	@Override
	public void afterInitViews()
	{
		// The back button closes the screen without submitting anything.
		setLeftClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		textWatcher = new SimpleTextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				updateSubmitState();
			}
		};

		uiHandler = new ActivityHandler(this){
			@Override
			public void handleMessage(Message msg)
			{
				// Loading is hidden before the switch, so it is dismissed even for message codes
				// that have no case.
				hideLoading();
				switch(msg.what)
				{
					case 1:
						handleResult(msg);
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	public void initListeners()
	{
		// One watcher serves both fields, so editing either one re-evaluates the button.
		// textWatcher is built in afterInitViews and must exist by this point.
		pwdInput1.addTextChangedListener(textWatcher);
		pwdInput2.addTextChangedListener(textWatcher);
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fillRequest();
				// The request is filled from the current text just before validation, so what gets
				// checked is exactly what was typed. A failure shows the message and makes no
				// network call.
				ValidationResult result = validatePassword(pwdRequest);
				if(!result.valid)
					showToast(result.message);
				else
					submitPassword();
			}
		});
	}

	// endregion
}
