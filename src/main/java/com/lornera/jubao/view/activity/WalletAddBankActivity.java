/*
 * Lets the signed-in user bind a bank card. The screen shows the user's name and masked ID card,
 * takes a typed card number, and finds the issuing bank either by matching the number or by a pick
 * from a list loaded at startup. Three background loads share one ActivityHandler and are told
 * apart by message code: 1 for the bank list, 2 for the card-number match and 3 for the binding
 * submit. On submit the form is copied into a BankCardRequest, checked field by field and sent,
 * and a successful reply goes back to the caller as the activity result. The handler and text
 * watcher are built in afterInitViews and used in initListeners, so afterInitViews must run first.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.beans.WalletLLBankBean;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.request.BankCardRequest;
import com.lornera.jubao.model.LoanInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.fragment.WalletBankListWindow;
import com.lornera.jubao.view.widget.SplitEditText;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.io.Serializable;
import java.util.List;

/**
 * 绑定银行卡界面
 */
public class WalletAddBankActivity extends TitleBarActivity {
	
	private WalletApi service = ServiceFactory.getSettingsService();
	
	/**
	 * Reused across submits: fillRequest creates it on first use and overwrites its fields each
	 * time.
	 */
	private BankCardRequest request;
	
	private TextView nameText;
	private TextView idCardText;
	private TextView bankText;
	private SplitEditText accountEdit;
	
	private CheckBox principalCheck;
	private TextView principalText;
	
	private LinearLayout bankLayout;
	private Button submitButton;
	private WalletBankListWindow bankListDialog;
	/**
	 * Filled by the code-1 reply and null until then, in which case findBank matches nothing.
	 */
	private List<WalletLLBankBean> bankList;
	/**
	 * Set by a list pick or a card-number match, and supplies the bank code, logo and single limit
	 * to the request.
	 */
	private WalletLLBankBean selectedBank;
	private TextWatcher accountWatcher;
	
	private ActivityHandler handler;
	
	/**
	 * 校验输入
	 */
	private ValidationResult validateInput(BankCardRequest request) {
		ValidationResult vr = new ValidationResult();
		// The checks run in a fixed order and only the first failure's message is kept. valid is
		// set true only when the name, ID card, card number and bank name are all present and the
		// agreement box is ticked.
		if (request == null
				|| CommonUtil.isEmpty(request.accountName)
				|| CommonUtil.isEmpty(request.idCard)) {
			vr.message = "姓名或身份证为空";
		} else if (CommonUtil.isEmpty(request.accountNum)) {
			vr.message = "请输入银行卡 号";
		} else if (CommonUtil.isEmpty(request.bankName)) {
			vr.message = "请选择开户行";
		} else if (!principalCheck.isChecked()) {
			vr.message = "请选择是否阅读并接受《示例专属账户开户协议》";
		} else {
			vr.valid = true;
		}
		return vr;
	}
	
	/**
	 * 查找银行
	 */
	private WalletLLBankBean findBank(WalletLLBankBean bank) {
		// Returns the loaded list entry with an equal bankCode, so the selection carries that
		// entry's logo and limit. It returns null when the list is not loaded yet or no code
		// matches, including when the given bankCode is null.
		if (bankList != null && !bankList.isEmpty()) {
			for (WalletLLBankBean bb : bankList) {
				if (bb.bankCode != null && bb.bankCode.equals(bank.bankCode)) {
					return bb;
				}
			}
		}
		return null;
	}
	
	private void onBankListLoaded(Message msg) {
		LoadResult result = (LoadResult)msg.obj;
		if (!result.success) {
			this.showToast(result.errorMessage);
		} else {
			bankList = (List<WalletLLBankBean>)result.data;
			if (bankList != null && !bankList.isEmpty()) {
				// pre-fetch bank logos
				for (WalletLLBankBean bb : bankList) {
					// Picasso fetch downloads each logo into its cache with no target, so the
					// logos can show at once when the bank list dialog opens.
					Picasso.with(this).load(bb.logo).fetch();
				}
			}
		}
	}
	
	private void onBankMatched(Message msg) {
		LoadResult result = (LoadResult)msg.obj;
		if (!result.success) {
			this.showToast(result.errorMessage);
		} else {
			if (result.data != null) {
				// The match is used only if the same bank is in the loaded list; otherwise the
				// current selection stays.
				WalletLLBankBean b = findBank((WalletLLBankBean)result.data);
				if (b != null) {
					selectedBank = b;
					bankText.setText(selectedBank.bankName);
					// Once the bank is matched from the card number, the bank row no longer opens
					// the list dialog, so the user cannot pick a different bank.
					bankLayout.setOnClickListener(null);
				}
			}
		}
	}
	
	private void onSubmitResult(Message msg) {
		LoadResult result = (LoadResult)msg.obj;
		if (!result.success) {
			this.showToast(result.errorMessage);
		} else {
			EkIntent intent = new EkIntent();
			// The binding reply, a LoanInfo, goes back to the caller with RESULT_OK.
			intent.putParam((Serializable) result.data);
			setResult(Activity.RESULT_OK, intent);
			WalletAddBankActivity.this.finish();
		}
	}
	
	/**
	 * 查询银行信息
	 */
	private void queryBankInfo(String bankNo) {
		DataLoader<WalletLLBankBean, String> loader = new DataLoader<WalletLLBankBean, String>() {

			@Override
			public LoadResult<WalletLLBankBean> load(String bankNo) {
				return service.fetchLLBank(bankNo);
			}
		};
		AsyncTaskRunner<WalletLLBankBean, String> task = new AsyncTaskRunner<WalletLLBankBean, String>(handler, bankNo);
		task.execute(loader, 2);
	}
	
	private boolean isCardNumberValid(String cardNo) {
		cardNo = CommonUtil.removeSpaces(cardNo);
		// A query runs only when the number has at least 15 digits once spaces are removed and no
		// code-2 reply is still waiting in the handler queue. For example, 15 digits typed with
		// three spaces make 18 characters but count as 15, so a query runs.
		return !CommonUtil.isEmpty(cardNo) && cardNo.length() >= 15 && !handler.hasMessages(2);
	}
	
	/**
	 * 加载银行列表
	 */
	private void loadBankList() {
		DataLoader<List<WalletLLBankBean>, String> loader = new DataLoader<List<WalletLLBankBean>, String>() {

			@Override
			public LoadResult<List<WalletLLBankBean>> load(String bankNo) {
				return service.fetchLLBanks();
			}
		};
		AsyncTaskRunner<List<WalletLLBankBean>, String> task = new AsyncTaskRunner<List<WalletLLBankBean>, String>(handler, null);
		// The handler hides the loading indicator on every reply, whatever its code.
		showLoading();
		task.execute(loader, 1);
	}
	
	/**
	 * 提交绑卡请求
	 */
	private void submitBankCard() {
		DataLoader<LoanInfo, BankCardRequest> loader = new DataLoader<LoanInfo, BankCardRequest>() {

			@Override
			public LoadResult<LoanInfo> load(BankCardRequest request) {
				return service.fetchCardBinding(request);
			}
		};
		AsyncTaskRunner<LoanInfo, BankCardRequest> task = new AsyncTaskRunner<LoanInfo, BankCardRequest>(handler, request);
		showLoading();
		task.execute(loader, 3);
	}
	
	private void fillRequest() {
		if (request == null) {
			request = new BankCardRequest();
		}
		ProductInfo appUser = getAppUser();
		request.bankType = 2;
		request.user = appUser.toSummary();
		// The holder name and ID card come from the user's startDate and bankName fields, the same
		// values shown at the top of the screen.
		request.accountName = appUser.startDate;
		request.idCard = appUser.bankName;
		String cardNo = accountEdit.getRawText();
		request.accountNum = cardNo;
		// The bank name is read from the label the user sees, not from selectedBank. Code, logo
		// and limit are copied only when selectedBank is set.
		request.bankName = bankText.getText().toString();
		if (selectedBank != null) {
			request.bankCode = selectedBank.bankCode;
			request.bankLogo = selectedBank.logo;
			request.singleLimit = selectedBank.singleLimit;
		}
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_wallet_add_bank);
		super.initViews();
		nameText = (TextView) findViewById(R.id.tv_wallet_addbank_name);
		idCardText = (TextView) findViewById(R.id.tv_wallet_addbank_idcard);
		bankText = (TextView) findViewById(R.id.tv_wallet_addbank_bank);
		
		accountEdit = (SplitEditText) findViewById(R.id.et_wallet_addbank_account);
		bankLayout = (LinearLayout) findViewById(R.id.llayout_wallet_addbank_bank);
		submitButton = (Button) findViewById(R.id.btn_wallet_addbank_submit);
		principalCheck = (CheckBox) findViewById(R.id.cbx_wallet_addbank_principal);
		principalText = (TextView) findViewById(R.id.tv_wallet_addbank_principal);
		
		setTitleText("添加银行卡");
		setRightVisible(false);
		bankListDialog = new WalletBankListWindow(this, R.layout.dialog_wallet_charge_banklist);
	}
	
	@Override
	public void afterInitViews() {
		com.evtelin.analytics.AnalyticsTracker.onEvent(this, "add_card");
		com.evtelin.EventTracker.trackEvent(this, "账户", "添加银行卡", "页面", 1);
		ProductInfo appUser = getAppUser();
		nameText.setText(appUser.startDate);
		// The ID card value is masked before it is shown.
		idCardText.setText(CommonUtil.maskRepeated(appUser.bankName, "*", 3, 3));
		
		accountWatcher = new SimpleTextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int start, int arg2, int arg3) {
				// Every edit re-checks the whole text, and the query sends the text as typed, with
				// spaces.
				if (isCardNumberValid(arg0.toString())) {
					queryBankInfo(arg0.toString());
				}
			}
		};
		
		handler = new ActivityHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case 1:
					onBankListLoaded(msg);
					break;
				case 2:
					onBankMatched(msg);
					break;
				case 3:
					onSubmitResult(msg);
					break;
				}
			}
		};
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WalletAddBankActivity.this.finish();
			}
		});
		accountEdit.addTextChangedListener(accountWatcher);
		principalText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openWebPage("示例专属账户开户协议", ApiConfig.current.getJBHWebHost() + "/account/bankcard/appagree");
			}
		});
		bankLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bankListDialog.show();
				// The list is set each time the dialog opens, so a list that loaded after an
				// earlier open still shows.
				bankListDialog.setBankList(bankList);
				bankListDialog.setOnBankClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The position is looked up in bankList, which relies on the dialog
						// showing that list in the same order.
						selectedBank = bankList.get(position);
						bankText.setText(selectedBank.bankName);
						bankListDialog.cancel();
					}
				});
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request is refilled from the screen before each check, so edits made after a
				// failed submit are picked up.
				fillRequest();
				ValidationResult vr = validateInput(request);
				if (!vr.valid) {
					showToast(vr.message);
				} else {
					submitBankCard();
				}
			}
		});
		// The bank list starts loading once all listeners are in place, and its reply goes to the
		// handler built in afterInitViews.
		loadBankList();
	}
	
}
