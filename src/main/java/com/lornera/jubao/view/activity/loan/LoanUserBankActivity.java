/*
 * Shows the user's bank card and lets them choose its province, city and opening branch before
 * submitting it for binding. The initial load and the submit each run through AsyncTaskRunner and
 * come back to messageHandler: tag 1 carries the card details and tag 2 carries the submit result.
 * Once the card arrives, the screen fills in its views and loads the province and city lists into
 * the picker. The picker, branch and next-button handlers all read or change the shared bankInfo,
 * which is assigned only when a tag 1 result succeeds.
 */
package com.lornera.jubao.view.activity.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.WalletOpenBankBean;
import com.lornera.jubao.beans.WalletResCityBean;
import com.lornera.jubao.beans.WalletResProvinceBean;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.request.BankCardBindRequest;
import com.lornera.jubao.request.ProvinceRequest;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.WalletOpenBankActivity;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 编辑银行卡信息界面
 */

public class LoanUserBankActivity extends TitleBarActivity {

	/**
	 * 主布局
	 */
	private LinearLayout rootLayout;

	private TextView bankNameText;
	private ImageView bankLogoImage;
	private ListMenuItem cardNoItem;
	private ListMenuItem cityItem;
	private ListMenuItem siteItem;
	private Button nextButton;

	private ArrayList<WalletResProvinceBean> provinces;
	private ArrayList<ArrayList<WalletResCityBean>> cities;

	private com.bigkoo.pickerview.OptionsPickerView pickerView;

	private ActivityHandler messageHandler;
	private BankCardInfo bankInfo;

	private WalletApi areaRepository; 
	private LoanApi2 bankRepository;

	private TextWatcher textWatcher;

	public LoanUserBankActivity() {
		areaRepository = ServiceFactory.getSettingsService();
		bankRepository = ServiceFactory.getLoanService();
	}

	/**
	 * Handles tag 1. A failed result only shows a toast. A successful result with null data
	 * changes nothing. Otherwise the card is stored, and its name, logo and masked card number are
	 * shown, with the number split into groups of four by spaces.
	 */
	private void showBankInfoResult(Message message) {
		LoadResult<BankCardInfo> result = (LoadResult<BankCardInfo>) message.obj;
		if (!result.success) {
			showToast(result.errorMessage);
		} else {
			bankInfo = result.data;
			if (bankInfo != null) {
				rootLayout.setVisibility(View.VISIBLE);
				bankNameText.setText(bankInfo.bankName);
				Picasso.with(this).load(bankInfo.logoUrl).into(bankLogoImage);
				String cardNo = CommonUtil.maskRepeated(bankInfo.cardNo, null, 0, 4);
				cardNoItem.setInfo(CommonUtil.insertSeparator(cardNo, 4, " "));

				showBankInfo();
				// This runs after bankInfo is assigned because the city-code lookup inside it
				// reads bankInfo.city.
				loadCityOptions();
			}
		}
	}

	private void requestBankInfo(BankCardBindRequest query) {
		DataLoader<String, BankCardBindRequest> loader = new DataLoader<String, BankCardBindRequest>() {
			@Override
			public LoadResult<String> load(BankCardBindRequest query) {
				return bankRepository.fetchContractText(query);
			}
		};
		// Tag 2 routes the result to handleSubmitResult, which closes this screen on success and
		// shows the error message otherwise.
		new AsyncTaskRunner<String, BankCardBindRequest>(messageHandler, query)
				.execute(loader, 2);
	}

	/**
	 * Only the first failing rule is reported: a missing card id is checked before an empty city.
	 * Neither the branch nor the province is checked here.
	 */
	private ValidationResult validateQuery(BankCardBindRequest query) {
		ValidationResult v = new ValidationResult();
		if (query.bankCardId == null) {
			v.message = "无银行卡信息";
		} else if (CommonUtil.isEmpty(query.city)) {
			v.message = "请选择省市信息";
		} else {
			v.valid = true;
		}
		return v;
	}

	private void handleSubmitResult(Message message) {
		LoadResult<String> result = (LoadResult<String>) message.obj;
		if (!result.success) {
			showToast(result.errorMessage);
		} else {
			finish();
		}
	}

	/**
	 * The query handed to the loader is the current app user. Its result comes back as tag 1.
	 */
	private void loadBankInfo() {
		DataLoader<BankCardInfo, ProductInfo> loader = new DataLoader<BankCardInfo, ProductInfo>() {
			@Override
			public LoadResult<BankCardInfo> load(ProductInfo query) {
				return bankRepository.fetchUserAgreement(query.toSummary(), query.detail);
			}
		};
		new AsyncTaskRunner<BankCardInfo, ProductInfo>(messageHandler, getAppUser())
				.execute(loader, 1);
	}

	/**
	 * The province list is fetched by a direct call, not through AsyncTaskRunner. On failure or
	 * null data, the picker is left without options.
	 */
	private void loadCityOptions() {
		LoadResult<ArrayList<WalletResProvinceBean>> 
			result 
				= areaRepository.fetchProvinces();
		if (result.success && result.data != null) {
			// 根据所在城市名称查找城市编码
			ArrayList<WalletResProvinceBean> ds = result.data;
			// Compares every city in every province with the card's city name by exact equality.
			// The loop does not break, so the last match wins. If nothing matches, cityCode keeps
			// the value it was loaded with.
			for(WalletResProvinceBean pro:ds){
				ArrayList<WalletResCityBean> cities = pro.cities;
				for(WalletResCityBean ct:cities){
					if(ct.name.equals(bankInfo.city)){
						bankInfo.cityCode = ct.cityCode;
					}
				}
			}
			provinces = result.data;
			// The outer list is built in the same order as provinces, so the picker's first index
			// selects both a province and its city list.
			cities = new ArrayList<ArrayList<WalletResCityBean>>();
			for (WalletResProvinceBean bean : provinces) {
				cities.add(bean.cities);
			}

			pickerView.setPicker(provinces, cities, true);
			pickerView.setCyclic(false, false, false);
			pickerView.setSelectOptions(0, 0);
		}
	}

	/**
	 * Copies the card fields into the request. The summary and productNo are taken from the
	 * current app user.
	 */
	private BankCardBindRequest buildQuery() {
		BankCardBindRequest p = new BankCardBindRequest();
		p.bankCardId = bankInfo.bankCardId;				// 用户银行卡ID
		p.city = bankInfo.city;				// 所在城市
		p.summary = getAppUser().toSummary();
		p.openBankCode = bankInfo.openBankCode;			//开户行编号
		p.openBankName = bankInfo.openBankName;				//开户行名称
		p.province = bankInfo.province;				//所在省份
		p.branch = bankInfo.branch;
		p.cardNo = bankInfo.cardNo;				//银行卡号
		p.productNo = getAppUser().detail.uid;
		p.type = "0";
		return p;
	}

	/**
	 * Joins the province and city with no separator, so "A" and "B" give "AB", and a null part
	 * counts as empty. This matches the text the picker compares against. A branch name longer
	 * than 16 characters is cut to its first 15 followed by "...": 20 characters display as 15
	 * plus "...", while exactly 16 display whole.
	 */
	private void showBankInfo() {
		if (!CommonUtil.isEmpty(bankInfo.province)
				|| !CommonUtil.isEmpty(bankInfo.city)) {
			String cityInfo = String.format("%s%s",
					bankInfo.province == null ? "" : bankInfo.province,
					bankInfo.city == null ? "" : bankInfo.city);
			cityItem.setInfo(cityInfo);
		}

		if (!CommonUtil.isEmpty(bankInfo.openBankName)) {
			if(bankInfo.openBankName.length() >16){
				siteItem.setInfo(bankInfo.openBankName.substring(0,15)+"...");
			}
			else{
				siteItem.setInfo(bankInfo.openBankName);
			}
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_loan_user_bank);
		super.initViews();
		setTitleText("银行卡信息");
		rootLayout = (LinearLayout) findViewById(R.id.root_loan_user_bank);
		bankNameText = (TextView) findViewById(R.id.tv_loan_user_bank_name);
		bankLogoImage = (ImageView) findViewById(R.id.img_loan_user_bank_logo);
		cardNoItem = (ListMenuItem) findViewById(R.id.listmenu_loan_userbank_cardno);

		cityItem = (ListMenuItem) findViewById(R.id.listmenu_loan_userbank_city);
		siteItem = (ListMenuItem) findViewById(R.id.listmenu_loan_userbank_site);

		nextButton = (Button) findViewById(R.id.btn_loan_userbank_next);

		pickerView = new com.bigkoo.pickerview.OptionsPickerView(this);
	}

	// 城市和开户行都已填写时才可点击下一步
	@Override
	public void afterInitViews() {
		// Fires on any text change in either item. The next button is enabled only while both the
		// city text and the branch text are non-empty.
		textWatcher = new SimpleTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				String bankst = cityItem.getInfo();

				String bankAddr = siteItem.getInfo();

				if (CommonUtil.isEmpty(bankst) || CommonUtil.isEmpty(bankAddr)) {
					nextButton.setEnabled(false);
				} else {
					nextButton.setEnabled(true);
				}
			}
		};
	}


		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Request code 0 matches the branch picker launch. A null extra is ignored. Otherwise
			// the chosen branch name and code replace the card's values. super is called only in
			// this branch.
			if(requestCode == 0 && resultCode == Activity.RESULT_OK){
				Serializable ws= data.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
				if(ws == null){
					return;
				}
				WalletOpenBankBean wb = (WalletOpenBankBean)ws;
				siteItem.setInfo(wb.openBankName);
				bankInfo.openBankName = wb.openBankName;
				bankInfo.openBankCode = wb.openBankCode;
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

	// 添加事件响应
	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same watcher is registered on both items, so it has to be built in afterInitViews
		// before this point.
		cityItem.addInfoTextWatcher(textWatcher);
		siteItem.addInfoTextWatcher(textWatcher);
		// Loading is hidden for every message before it is dispatched by tag, so an unknown tag
		// still clears the spinner.
		messageHandler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case 2:
					handleSubmitResult(msg);
					break;
				case 1:
					showBankInfoResult(msg);
					break;
				default:
					break;
				}
			}
		};

		cityItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pickerView.show();
			}
		});

		pickerView.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// options1 indexes provinces and options2 indexes that province's cities. The
				// third index is not used.
				WalletResProvinceBean op1 = provinces.get(options1);
				WalletResProvinceBean pp1 = provinces.get(options1);
				WalletResCityBean op2 = pp1.cities.get(options2);

				// 所在省市有修改的情况,银行基本信息需要主动清除
				String cityInfo = cityItem.getInfo();
				// Choosing the same province and city again returns early and keeps the chosen
				// branch. A different choice clears the branch and its code, since the branch
				// belonged to the old city. Clearing the branch text also makes the watcher
				// disable the next button.
				if (!CommonUtil.isEmpty(cityInfo)
						&& cityInfo.equals(op1.name + op2.name))
					return;

				cityItem.setInfo(op1.name + op2.name);

				siteItem.setInfo("");
				bankInfo.province = op1.name;
				bankInfo.city = op2.name;
				bankInfo.cityCode = op2.cityCode;
				bankInfo.openBankName = "";
				bankInfo.openBankCode = "";
			}
		});
		siteItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The branch list depends on cityCode, which comes from the name lookup after
				// loading or from a picker selection.
				if (CommonUtil.isEmpty(bankInfo.cityCode)) {
					showToast("请选择所在城市");
				} else {
					ProvinceRequest query = new ProvinceRequest();
					query.cityCode = bankInfo.cityCode;
					// The area code is filled from the card's bank code, and the province code is
					// sent empty.
					query.areaCode = bankInfo.bankCode;
					query.provinceCode = "";
					Intent intent = new EkIntent(LoanUserBankActivity.this,
							WalletOpenBankActivity.class);
					((EkIntent)intent).putParam(query);
					startActivityForResult(intent, 0);
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Builds the request from the current bankInfo and validates it. Only a valid
				// request shows loading and is submitted; the spinner is then hidden by the tag 2
				// message.
				BankCardBindRequest query = buildQuery();
				ValidationResult result = validateQuery(query);
				if (!result.valid) {
					showToast(result.message);
				} else {
					showLoading();
					requestBankInfo(query);
				}
			}
		});

		// The first load starts only here, after messageHandler has been created, because the
		// runner delivers its result to that handler.
		showLoading();
		loadBankInfo();
	}
}
