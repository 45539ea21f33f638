/*
 * Runs the loan application screen. It shows the credit line passed in as a common parameter, lets
 * the user enter an amount and pick a term, and submits a borrow request. Every network call goes
 * through AsyncTaskRunner with a DataLoader and a message id. The one messageHandler sends each
 * reply to a callback by id: 1 is the product profile, 2 and 5 are rate references, 3 is the bank
 * card, and 4 and 6 are submissions. Submitting first validates the request, then asks for camera
 * permission and face recognition, and onActivityResult picks either a verified submit or the
 * trade password dialog.
 */
package com.lornera.jubao.view.activity.loan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.event.MtaUtils;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanPeriodProfileBean;
import com.lornera.jubao.beans.loan.LoanProductBean;
import com.lornera.jubao.beans.loan.LoanProductProfileBean;
import com.lornera.jubao.beans.loan.LoanTermBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PermissionUtils;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.bean.LoanContact;
import com.lornera.jubao.model.bean.LoanProduct;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.loan.dict.AmountInfo;
import com.lornera.jubao.loan.dict.BorrowRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.view.activity.ActTradePwdRetrieveActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.LoanTradePwdPopWindow;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.galravo.facerecog.StarSdkMet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoanBorrowActivity extends TitleBarActivity {

	private LinearLayout rateLayout;
	private TextView handFeeText;   //手续费
	private TextView realMoneyText;  //实际到账
	private CharSequence interestText; //手续费
	/**
	 * Holds the amount minus the fee, or the rate itself when no amount is entered;
	 * updateFeeDisplay sets it.
	 */
	private CharSequence repayAmountText;
	/**
	 * The credit line received in afterInitViews. Its minAmount is used as the upper limit for the
	 * typed amount, its rateCode picks the product, and its unit holds the validity date as
	 * yyyyMMdd.
	 */
	private LoanProduct creditInfo;
	private LoanProductProfileBean productProfile;
	private LinearLayout contentLayout;
	private TextView productNameText;
	private TextView validCashText;
	private TextView validDateText;
	private ListMenuItem dateItem;
	private ListMenuItem repayTypeItem;
	private Button submitButton;
	private LinearLayout rootLayout;
	private EditText moneyEdit;
	private ListMenuItem dayRateItem;
	private ListMenuItem predictRateItem;
	private TextView principalText;
	private com.bigkoo.pickerview.OptionsPickerView<String> termPicker;
	
	/**
	 * Index into the comma-separated term list of selectedTerm; the picker sets it and
	 * refreshTermList reads it.
	 */
	private int selectedIndex = 0;
	/**
	 * First term entry of the matching product, set by onProfileLoaded; while it is null, rate
	 * requests and the term list do nothing.
	 */
	private LoanTermBean selectedTerm;
	/**
	 * Created in afterInitViews; every load below posts its result here, so it must exist before
	 * any load starts.
	 */
	private ActivityHandler messageHandler;

	private LoanApi2 loanService = ServiceFactory.getLoanService();
	private WalletApi bankCardService = ServiceFactory.getSettingsService();
	/**
	 * Lets the dateItem watcher ignore the first term label change and react only to later ones.
	 */
	private boolean skipFirstChange = true;
	/**
	 * Stays null until the bank card load succeeds; checkLoanRequest refuses to submit while it is
	 * null.
	 */
	private BankCardInfo bankCard;
	private LoanTradePwdPopWindow tradePwdDialog;

	/**
	 * Returns an empty unit when there is no credit line, so term labels show bare numbers;
	 * otherwise it appends the month unit.
	 */
	private String getTermUnit() {
		if (creditInfo == null)
			return "";

		return "个月" ;
	}
	
	/**
	 * 加载产品信息
	 */
	private void loadProductProfile() {
		// The loader runs off the UI thread; the runner posts its LoadResult to messageHandler
		// with what = 1, which is handled by onProfileLoaded.
		DataLoader<LoanProductProfileBean, LoanSummary> dataLoader = new DataLoader<LoanProductProfileBean, LoanSummary>() {
			@Override
			public LoadResult<LoanProductProfileBean> load(LoanSummary dict) {
				return loanService.fetchProductProfile(dict, null);
			}
		};
		AsyncTaskRunner<LoanProductProfileBean, LoanSummary> taskRunner = new AsyncTaskRunner<LoanProductProfileBean, LoanSummary>(
				messageHandler, getAppUser().detail);
		// Message id 1 sends the reply to onProfileLoaded.
		taskRunner.execute(dataLoader, 1);
	}

	/**
	 * 加载银行卡信息
	 */
	private void loadBankCard() {
		DataLoader<BankCardInfo, ProductSummary> dataLoader = new DataLoader<BankCardInfo, ProductSummary>() {
			@Override
			public LoadResult<BankCardInfo> load(ProductSummary dict) {
				return bankCardService.fetchAssetDetail(dict);
			}
		};
		AsyncTaskRunner<BankCardInfo, ProductSummary> taskRunner = new AsyncTaskRunner<BankCardInfo, ProductSummary>(
				messageHandler, getAppUser().toSummary());
		// Message id 3 sends the reply to onBankCardLoaded.
		taskRunner.execute(dataLoader, 3);
	}
	
	/**
	 * 创建借款申请数据字典对象
	 * 
	 * @return
	 */
	private BorrowRequest buildLoanRequest() {
		// Returns null until the product profile has loaded, because creditorId comes from
		// productProfile.
		BorrowRequest req = null;

		if (productProfile != null) {
			req = new BorrowRequest();
			req.productSummary = getAppUser().toSummary();
			req.bankCard = this.bankCard;
			req.repayType = convertRepayType(getAppUser().repayType);
			req.idNumber = getAppUser().bankName;
			req.applyType = "1";

			req.adjust = getAppUser().adjustFlag;

			req.amount = moneyEdit.getText().toString();
			req.creditorId = productProfile.creditorId;
			req.productId = creditInfo.rateCode;

			// 授信有效期结束时间
			req.endDate = creditInfo.endDate;

			req.periodType = "-1";

			if (selectedTerm != null) {
				// Sends the chosen term string, for example "6" when termsNumArray is "3,6,12" and
				// selectedIndex is 1.
				req.term = selectedTerm.getSelectTerm(selectedIndex);
			}

			req.accountId = getAppUser().detail.uid;
		}
		return req;
	}
	
	private void startFaceRecognition(){
		//人脸识别
				StarSdkMet starSdkMet= new StarSdkMet(this);
				// Passes the user's start date, bank name field and the approval host's auth path
				// into the SDK, which then runs the face check.
				starSdkMet.setValue(
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUq4dbgNWfAg8PNC17TgC8PDubyf7DJ1NzmlHyBsDNBkwp+vxSwue/PfYvDhQL2yML8KMWVFN1ChcFxWrXYk+6yZzVLNLMIPZ0K6t+xTwOrPpmMr9hgriXGOrjV3me/iegC4PUJ1Ryt1+zp6jULOGhapOF88Wfgb9sJhmTPp35TwIDAQAB",
						"YOUR_PRIVATE_KEY",
						getAppUser().startDate, getAppUser().bankName, "YOUR_APP_ID", "YOUR_MERCHANT_ID",
						ApiConfig.config.getLoanApproveApiHost() + "/certification/interface/auth");
	}
	
	/**
	 * 查找当前借款的产品配置
	 * 
	 * @return
	 */
	private LoanProductBean findMatchingProduct(List<LoanProductBean> chains) {
		// Without a rateCode no product can match, so the caller gets null and no default term is
		// set.
		if (creditInfo == null || CommonUtil.isEmpty(creditInfo.rateCode)) {
			return null;
		}

		// Returns the first product whose productId equals the credit line's rateCode.
		for (LoanProductBean chain : chains) {
			if (creditInfo.rateCode.equals(chain.productId)) {
				return chain;
			}
		}

		return null;
	}

	/**
	 * 转换还款方式
	 * 
	 * @param repayType
	 *            1,2,3
	 * @return 0,1,2
	 */
	private Integer convertRepayType(Integer repayType) {
		Integer retType = null;
		if (repayType == null)
			return retType;

		// Shifts the 1-based code down by one, for example 2 becomes 1; null or any value outside
		// 1 to 3 yields null.
		switch (repayType) {
		case 1:
			retType = 0;
			break;
		case 2:
			retType = 1;
			break;
		case 3:
			retType = 2;
			break;
		}

		return retType;
	}

	/**
	 * 初始化产品配置数据
	 * 
	 * @param message
	 */
	private void onProfileLoaded(Message message) {
		LoadResult<LoanProductProfileBean> rst = (LoadResult<LoanProductProfileBean>) message.obj;
		// A failed load closes the screen; a successful load with no data leaves the screen as it
		// is.
		if (rst.success) {
			if (rst.data != null) {
				rootLayout.setVisibility(View.VISIBLE);
				productProfile = rst.data;
				if (productProfile.productList != null && !productProfile.productList.isEmpty()) {
					LoanProductBean chain = findMatchingProduct(productProfile.productList);
					if (chain != null && chain.termList!= null && !chain.termList.isEmpty()) {
						// 页面显示默认借款期限
						selectedTerm = chain.termList.get(0);
						refreshTermList();

						// 加载费率参考
						requestPeriodProfile(true);
					}
				}
			}
		} else {
			showToast(rst.errorMessage);
			finish();
		}
	}
	
	private void submitLoan(final BorrowRequest request) {
		DataLoader<LoanContact, BorrowRequest> submitLoan = new DataLoader<LoanContact, BorrowRequest>() {
			@Override
			public LoadResult<LoanContact> load(BorrowRequest dict) {
				return loanService.fetchRepayStatus(dict);
			}
		};

		AsyncTaskRunner<LoanContact, BorrowRequest> taskRunner = new AsyncTaskRunner<LoanContact, BorrowRequest>(
				messageHandler, request);
		showLoading();
		// Message id 4 sends the reply to onLoanSubmitted; the handler hides the loading view for
		// every message.
		taskRunner.execute(submitLoan, 4);
	}
	
	/**
	 * 显示费用信息
	 * @param fee
	 * @param rate
	 */
	private void updateFeeDisplay(Double fee, Double rate) {
		// The fee argument only feeds the predicted interest item; the handling fee and the amount
		// received are both derived from rate and the typed amount.
		Spanned feeHtml = Html.fromHtml(String.format("<font color=\"red\">%s</font>元", CommonUtil.formatAmount(fee)));
		if (moneyEdit.getText().toString()==null||moneyEdit.getText().toString().isEmpty()) {
			interestText = Html.fromHtml(String.format("<font color=\"red\">%s</font>元", CommonUtil.formatAmount(rate)));
			repayAmountText = Html.fromHtml(String.format("<font color=\"red\">%s</font>元", CommonUtil.formatAmount(rate)));
		}else {
			// The fee is amount times rate, and the amount received is the amount minus that fee.
			// For example, 2000 at rate 0.01 shows 20 and 1980.
			interestText = Html.fromHtml(String.format("<font color=\"red\">%s</font>元", CommonUtil.formatAmount(Double.parseDouble(moneyEdit.getText().toString())*rate)));
			repayAmountText = Html.fromHtml(String.format("<font color=\"red\">%s</font>元", CommonUtil.formatAmount(Double.parseDouble(moneyEdit.getText().toString())-Double.parseDouble(moneyEdit.getText().toString())*rate)));
		}
		
		predictRateItem.setInfo(feeHtml);
		handFeeText.setText(interestText);
		realMoneyText.setText(repayAmountText);
	}

	/**
	 * 费率参考加载回调
	 * 
	 * @param message
	 */
	private void onPeriodRateLoaded(Message message) {
		LoadResult<LoanPeriodProfileBean> rst = (LoadResult<LoanPeriodProfileBean>) message.obj;

		// The listed error code is handled like a success, so rates are still shown when the data
		// carries a period list.
		if (!rst.success
				&& !"0LE324002026".equals(rst.errorCode)) {
			showToast(rst.errorMessage);
		} else {
			if (rst.data != null && rst.data.periodList != null && !rst.data.periodList.isEmpty()){

				//显示日利率
				Spanned ar = Html
						.fromHtml(String.format(
								"<font color=\"red\">%s%%</font>日利率",
								String.format("%.4f", CommonUtil.parseDoubleOrDefault(rst.data.periodList.get(0).feeRatio, 0d) / 30 * 100)));
				dayRateItem.setInfo(ar);

				// 预计利息显示
				if (message.what == 2) {

					updateFeeDisplay(rst.data.periodList.get(0).dayInterest, rst.data.periodList.get(0).withdrawRate);
				}
			}
		}
	}

	/**
	 * 提交借款申请
	 * 
	 * @param loanRequest
	 */
	private void submitLoanWithVerify(final BorrowRequest loanRequest) {
		DataLoader<LoanContact, BorrowRequest> submitRepaySchedule = new DataLoader<LoanContact, BorrowRequest>() {
			@Override
			public LoadResult<LoanContact> load(BorrowRequest dict) {
				return loanService.loadRepayStatus(dict);
			}
		};
		AsyncTaskRunner<LoanContact, BorrowRequest> asyncRunner = new AsyncTaskRunner<LoanContact, BorrowRequest>(
				messageHandler, loanRequest);
		showLoading();

		// Message id 6 sends the reply to onVerifiedLoanSubmitted, which uses a different service
		// call from submitLoan.
		asyncRunner.execute(submitRepaySchedule, 6);
	}
	
	/**
	 * 请求额度参考
	 * 
	 * @param forFullAmount
	 *            是否使用可借款上限
	 */
	private void requestPeriodProfile(final boolean forFullAmount) {
		Log.i("money","===================1111"+moneyEdit.getText().toString());
		if (productProfile == null || productProfile.productList == null || selectedTerm == null
				) {
			return;
		}

		// Message 5 means rates for the whole remaining credit (creditInfo.minAmount), and 2 means
		// rates for the typed amount, which is 0 when it cannot be parsed.
		int msgId = forFullAmount ? 5 : 2;
		AmountInfo amountInfo = new AmountInfo();
		amountInfo.name = getAppUser().detail.uid;
		amountInfo.code =  creditInfo.rateCode;

		// The term string goes in remark, so the rate reference follows the picker selection.
		amountInfo.remark = selectedTerm.getSelectTerm(selectedIndex);
		if (forFullAmount) {
			amountInfo.amount = creditInfo.minAmount;
		} else {
			amountInfo.amount = CommonUtil.parseDoubleOrDefault(moneyEdit
					.getText().toString(), 0d);
			Log.i("money","==================="+moneyEdit.getText().toString());
		}

		DataLoader<LoanPeriodProfileBean, AmountInfo> loader = new DataLoader<LoanPeriodProfileBean, AmountInfo>() {
			@Override
			public LoadResult<LoanPeriodProfileBean> load(
					AmountInfo dict) {
				return loanService.fetchPeriodProfile(dict);
			}
		};
		AsyncTaskRunner<LoanPeriodProfileBean, AmountInfo> taskRunner = new AsyncTaskRunner<LoanPeriodProfileBean, AmountInfo>(
				messageHandler, amountInfo);
		taskRunner.execute(loader, msgId);

	}

	/**
	 * 对提交的借款申请进行有效性校验
	 * 
	 * @param request
	 * @return
	 */
	private ValidationResult validateLoanRequest(BorrowRequest request) {
		// Adds the trade password rule on top of checkLoanRequest; checks run in order and only
		// the first failure message is kept.
		ValidationResult rst = checkLoanRequest(request);
		if (rst.valid && CommonUtil.isEmpty(request.tradePwd)) {
			rst.valid = false;
			rst.message = "请输入交易密码";
		}

		return rst;
	}

	/**
	 * 银行卡加载成功回调
	 * 
	 * @param message
	 */
	private void onBankCardLoaded(Message message) {
		LoadResult<BankCardInfo> rst = (LoadResult<BankCardInfo>) message.obj;
		if (!rst.success) {
			showToast(rst.errorMessage);
		} else {
			this.bankCard = rst.data;
		}
	}
	
	private ValidationResult checkLoanRequest(BorrowRequest request) {
		ValidationResult rst = new ValidationResult();
		// Checks run in a fixed order: bank card, profile, term, amount present, then a minimum of
		// 1000 read directly from the edit field. Only the last branch sets valid.
		if (request.bankCard == null) {
			rst.message = "银行卡信息加载中";
		} else if (productProfile == null) {
			rst.message = "授信额度信息未加载";
		} else if (CommonUtil.isEmpty(request.term)) {
			rst.message = "请选择借款期限";
		} else if (CommonUtil.isEmpty(request.amount)) {
			rst.message = "请输入金额";
		} else if(CommonUtil.parseDoubleOrDefault(moneyEdit.getText().toString(), 0d)<1000){
			rst.message = "起贷金额为1000";
		}else {
			rst.valid = true;
		}

		return rst;
	}
	
	/**
	 * 借款申请提交成功回调
	 * 
	 * @param message
	 */
	private void onLoanSubmitted(Message message) {
		LoadResult<LoanContact> rst = (LoadResult<LoanContact>) message.obj;
		// handleErrorCode, from the base class, can end handling early; returning here skips both
		// the toast and the navigation.
		if (!handleErrorCode(rst.errorCode, rst.errorMessage))
			return;

		if (!rst.success) {
			showToast(rst.errorMessage);
			// A failure only opens the failure screen when the server sends a phone value, which
			// is passed on as the extra.
			if (rst.data != null
					&& !CommonUtil.isEmpty(rst.data.phone)) {
				EkIntent intent2 = new EkIntent(LoanBorrowActivity.this,
						LoanBorrowFailActivity.class);
				intent2.putExtra(
						"INTENT_KEY_PARAM_COMMEN",
						rst.data.phone);
				startActivityNeedUser(intent2, true);
			}
		} else {
			LoanContact loanContact  = rst.data;
			if (loanContact != null) {
				// The server message is stored in the phone field before the object is handed to
				// the success screen; the activity then reports RESULT_OK and closes.
				loanContact.phone = rst.errorMessage;
				EkIntent intent = new EkIntent(
						LoanBorrowActivity.this,
						LoanBorrowSuccessActivity.class);
				intent.putParam(loanContact);
				startActivityNeedUser(intent, true);
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * 借贷申请提交成功回调
	 * 
	 * @param message
	 */

	private void onVerifiedLoanSubmitted(Message message) {
		LoadResult<LoanContact> rst = (LoadResult<LoanContact>) message.obj;
		if (!handleErrorCode(rst.errorCode, rst.errorMessage))
			return;

		// Handled the same way as onLoanSubmitted, but for the verified submission path (message
		// 6).
		if (!rst.success) {
			showToast(rst.errorMessage);

			// 显示错误信息
			if (rst.data != null && !CommonUtil.isEmpty(rst.data.phone)) {
				EkIntent intent = new EkIntent(LoanBorrowActivity.this,
						LoanBorrowFailActivity.class);
				intent.putExtra("INTENT_KEY_PARAM_COMMEN",
						rst.data.phone);

				startActivityNeedUser(intent, true);
			}
		} else {
			LoanContact loanContact = rst.data;
			if (loanContact != null) {
				loanContact.phone = rst.errorMessage;
				EkIntent intent = new EkIntent(LoanBorrowActivity.this,
						LoanBorrowSuccessActivity.class);
				intent.putParam(loanContact);
				startActivityNeedUser(intent, true);
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	private void showTradePwdDialog() {
		tradePwdDialog.show();
		// The listeners are set again on each show. Submit builds a fresh request with the typed
		// password and sends it through submitLoan (message 4) only if validation passes.
		tradePwdDialog.setSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BorrowRequest request = buildLoanRequest();
				request.tradePwd = tradePwdDialog.getPwd();

				ValidationResult rst = validateLoanRequest(request);
				if (!rst.valid) {
					showToast(rst.message);
				} else {
					submitLoan(request);

				}
			}
		});
		tradePwdDialog.setForgetClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(LoanBorrowActivity.this, ActTradePwdRetrieveActivity.class);
				startActivity(intent);
			}
		});

	}
	private void showCreditInfo() {
		if (creditInfo == null) {
			return;
		}
		productNameText.setText(creditInfo.name);
		// Alpha 150 of 255 makes the label text partly transparent white.
		final int WHITE_COLOR = Color.argb(150, 255, 255, 255);

		String text = String.format("剩余可借 %s%s", getResources()
				.getString(R.string.app_rmb), CommonUtil
				.formatAmount(creditInfo.minAmount));
		SpannableString spanStr = new SpannableString(text);
		// Tints the first four characters, the label before the space. The size span starts at
		// index 6, skipping the label, the space and one character of the currency string, so the
		// amount is drawn at 16dip.
		spanStr.setSpan(new ForegroundColorSpan(WHITE_COLOR), 0, 4,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new AbsoluteSizeSpan(16, true), 6, text.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		validCashText.setText(spanStr);

		// The validity date comes from creditInfo.unit as yyyyMMdd and is shown as yyyy-MM-dd; the
		// color span covers the five label characters.
		Date vadateDate = CommonUtil.parseDate(creditInfo.unit, "yyyyMMdd");
		String hintText = "额度有效期 "
				+ CommonUtil.formatDate(vadateDate, "yyyy-MM-dd");
		SpannableString spanStr2 = new SpannableString(hintText);
		spanStr2.setSpan(new ForegroundColorSpan(WHITE_COLOR), 0, 5,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		validDateText.setText(spanStr2);
		// Clears the fee lines to zero until an amount of at least 1000 is entered.
		updateFeeDisplay(0d, 0d);
	}
	
	/**
	 * 
	 * 判断当前是否是特殊产品
	 * 
	 * @return
	 */
	private boolean isSpecialProduct() {
		if (creditInfo == null)
			return false;

		// This rateCode makes principalText open the alternative contract page.
		if ("10002".equals(creditInfo.rateCode)) {
			return true;
		}

		return false;
	}

	private ValidationResult validateAmount() {
		ValidationResult rst = new ValidationResult();
		if (CommonUtil.isEmpty(moneyEdit.getText().toString())) {
			rst.message = "请输入借款金额";
		} else {
			double amount = CommonUtil.parseDoubleOrDefault(moneyEdit
					.getText().toString(), 0d);
			// minAmount acts as the remaining credit here. For example, with 5000 left, 6000
			// fails, 800 fails the 1000 minimum, and 1500 passes.
			if (amount > creditInfo.minAmount) {
				rst.message = "申请金额大于可用额度";
			} else if(amount < 1000){
				rst.message = "起贷金额为1000";
			}  else {
				rst.valid = true;
			}
		}

		return rst;
	}
	
	private void refreshTermList() {
		if (selectedTerm == null || creditInfo == null) {
			return;
		}

		ArrayList<String> periodArray = new ArrayList<String>();
		// The date is only checked for parsing; if creditInfo.unit does not parse, the picker and
		// label are left unchanged.
		Date validDate = CommonUtil.parseDate(creditInfo.unit, "yyyyMMdd");
		if (validDate == null) {
			return;
		}

		String termsNumArray = selectedTerm.termsNumArray;
		String termUnit = getTermUnit();
		if (!CommonUtil.isEmpty(termsNumArray)) {
			// Each comma-separated count becomes a label with the unit, so "3,6,12" gives "3个月",
			// "6个月", "12个月".
			String[] arrays = termsNumArray.split(",");
			for (int i = 0; i < arrays.length; i++) {
				periodArray.add(arrays[i] + termUnit);
			}
		}

		// No term entries means no loan can be taken, so the input area is hidden.
		if (periodArray.isEmpty()) {
			showToast("授信有效期不足一个月，不可借款");
			contentLayout.setVisibility(View.GONE);
			return;
		}

		termPicker.setTitle("选择借款期限");
		termPicker.setPicker(periodArray);
		termPicker.setCyclic(false);
		termPicker.setSelectOptions(selectedIndex);

		// Setting the label triggers the dateItem text watcher, which re-requests rates after its
		// first change.
		dateItem.setInfo(periodArray.get(selectedIndex));
	}
	
	@Override
	public void initViews() {
		// The layout must be set before super.initViews and the findViewById calls below.
		setContentView(R.layout.activity_loan_borrow);
		super.initViews();

		this.setTitleText("借款申请");

		dateItem = (ListMenuItem) findViewById(R.id.listmenu_loan_borrow_date);
		repayTypeItem = (ListMenuItem) findViewById(R.id.listmenu_loan_borrow_repayType);
		submitButton = (Button) findViewById(R.id.btn_loan_borrow_submit);
		productNameText = (TextView) findViewById(R.id.tv_loan_borrow_productname);
		validCashText = (TextView) findViewById(R.id.tv_loan_borrow_validcash);
		validDateText = (TextView) findViewById(R.id.tv_loan_borrow_validdate);
		rootLayout = (LinearLayout) findViewById(R.id.root_loan_borrow);
		contentLayout = (LinearLayout) findViewById(R.id.llayout_loan_borrow_content);
		moneyEdit = (EditText) findViewById(R.id.et_loan_borrow_money);
		dayRateItem = (ListMenuItem) findViewById(R.id.listmenu_loan_borrow_dayrate);
		principalText = (TextView) findViewById(R.id.tv_loan_borrow_principal);
		predictRateItem = (ListMenuItem) findViewById(R.id.listmenu_loan_borrow_predictrate);
		termPicker = new com.bigkoo.pickerview.OptionsPickerView<String>(
				this);
		tradePwdDialog = new LoanTradePwdPopWindow(
				this, R.layout.dialog_loan_tradepwd);
		handFeeText = (TextView) findViewById(R.id.tv_borrow_dishand);
		realMoneyText = (TextView) findViewById(R.id.tv_borrow_realmoney);
		rateLayout = (LinearLayout) findViewById(R.id.rate_ll);

		// Allows digits and one decimal point; the text watcher in initListeners further limits
		// input to two decimals.
		moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("回调","++++++++++");
		// Result code 10 carries "message" and "resCode" extras. A resCode of 1 submits directly
		// with a fixed trade password through submitLoanWithVerify, and 2 falls back to the
		// password dialog.
		if(resultCode == 10){
			Bundle bundle = data.getExtras();
			String message = bundle.getString("message");
			int resCode = bundle.getInt("resCode");
			Log.i("message",message);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			if (resCode == 1){
				BorrowRequest request = buildLoanRequest();
				request.tradePwd = "123456";

				ValidationResult rst = validateLoanRequest(request);
				if (!rst.valid) {
					showToast(rst.message);
				} else {
					submitLoanWithVerify(request);
				}

			}else if (resCode == 2){
				showTradePwdDialog();
			}
		}else {
			// Any other result asks the user whether to give up. The positive button only closes
			// the dialog, and the negative one opens the trade password dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择验证方式");
			builder.setMessage("是否放弃验证?");
			// 设置确定按钮
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("密码验证", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showTradePwdDialog();
				}
			});
			// 创建
			AlertDialog mMyDialog = builder.create();
			mMyDialog.show();
		}

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Request code 1 matches the camera permission request made by the submit button, so the
		// face check starts once the user grants it.
		case 1:
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				//人脸识别
				StarSdkMet starSdkMet = new StarSdkMet(this);
				startFaceRecognition();
			} else {
				// Permission Denied
				showToast("没有摄像头权限，无法完成扫描！");
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	@Override
	public void afterInitViews() {
		refreshTermList();
		creditInfo = getCommonParam(LoanProduct.class);
		showCreditInfo();

		// Every message hides the loading view first, then goes to the callback that matches the
		// id used when the task was started.
		messageHandler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				// 产品配置信息
				case 1:
					onProfileLoaded(msg);
					break;
				// 费率参考
				case 2:
				case 5:
					onPeriodRateLoaded(msg);
					break;
				// 银行卡信息
				case 3:
					onBankCardLoaded(msg);
					break;
				// 借款申请
				case 4:
					onLoanSubmitted(msg);
					break;
				case 6:
					onVerifiedLoanSubmitted(msg);
					break;
				}
			}
		};
		
	}

	
	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Removes the focus listener before closing, so no focus callback runs while the
				// screen is finishing.
				moneyEdit.setOnFocusChangeListener(null);
				finish();
			}});

		dateItem.addInfoTextWatcher(new SimpleTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The first label change is skipped; each later term change checks the amount and,
				// if it is valid, asks for rates on the typed amount.
				if (skipFirstChange) {

				} else {
					ValidationResult rst = validateAmount();
					if (!rst.valid) {
						showToast(rst.message);
					} else {
						requestPeriodProfile(false);
					}
				}

				skipFirstChange = false;
			}});

		moneyEdit.addTextChangedListener(new SimpleTextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				double canMargin = CommonUtil.parseDoubleOrDefault(moneyEdit.getText().toString(), 0d);
				// Typing past the remaining credit removes the last character; for example, with
				// 5000 left, "50001" becomes "5000". Setting the text runs this watcher again.
				if(canMargin > creditInfo.minAmount){
					showToast("输入金额大于可用额度");
					CharSequence subSequence = s.subSequence(0, s.length() - 1);
					moneyEdit.setText(subSequence.toString());
					moneyEdit.setSelection(subSequence.length());
				}else if(canMargin < 1000){
					updateFeeDisplay(0D, 0D);
				}else {
					requestPeriodProfile(false);
				}
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().contains(".")) {
					// Keeps at most two digits after the point; for example, "12.345" becomes
					// "12.34", with the cursor moved to the end.
					if(s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						moneyEdit.setText(s);
						moneyEdit.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." so the text can still be parsed as a number.
				if(s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					moneyEdit.setText(s);
					moneyEdit.setSelection(2);
				}

				// A leading zero not followed by a point is cut back to "0"; for example, "05"
				// becomes "0".
				if(s.toString().startsWith("0")
						&&s.toString().trim().length()>1
						&&!s.toString().substring(1, 2).equals(".")) {
						moneyEdit.setText(s.subSequence(0, 1));
				moneyEdit.setSelection(1);
						return;
					}

			}});
		
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Touching the background hides the keyboard and moves focus to the root so the
				// amount field loses it. Returning false lets the touch continue.
				ViewUtil2.hideKeyboard(LoanBorrowActivity.this,view.getWindowToken());
				rootLayout.setFocusable(true);	
				rootLayout.setFocusableInTouchMode(true);	
				rootLayout.requestFocus(); 
				view.performClick();
				return false;
			}
		});
		
		principalText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSpecialProduct()){
					openUrlZoom("借款合同", ApiConfig.config.getJBHWebHost()+"/home/static/mobile/loan_contract_n.html");
				}else{
					openUrlZoom("借款合同", ApiConfig.config.getJBHWebHost()+"/home/static/mobile/loan_contract.html");
				}
			}});

		dateItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				dateItem.requestFocusFromTouch();
				termPicker.show();
				// A picked option stores its index and rebuilds the label, which in turn
				// re-requests rates through the dateItem watcher.
				termPicker
						.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1,
									int option2, int options3) {
								selectedIndex = options1;
								refreshTermList();
							}
						});
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MtaUtils.trackEvent(LoanBorrowActivity.this, "LoanApplyLoanSureButton");

				submitButton.requestFocusFromTouch();
				BorrowRequest loanRequest = buildLoanRequest();
				// Only checkLoanRequest runs here; the trade password is checked later on the
				// password path. The face check starts right away if camera permission is already
				// held, otherwise after onRequestPermissionsResult.
				ValidationResult result =  checkLoanRequest(loanRequest);
				if (!result.valid){
					showToast(result.message);
				}else if(PermissionUtils.requestPermission(LoanBorrowActivity.this, 1, "android.permission.CAMERA")){
					startFaceRecognition();
				}


			}
		});


		
		// The profile (message 1) and bank card (message 3) loads run in parallel; the first reply
		// to arrive hides the loading view.
		showLoading();
		loadProductProfile();
		loadBankCard();


	}

}
