/*
 * Confirms paying a price from the user's wallet. initData shows "KEY_PRICE" and calls getData,
 * which loads the balance and wires the pay button only when the balance covers the price. Tapping
 * the button asks for the pay password, which checkPassword sends to the server. If it is accepted
 * and a "KEY_COUPON_CODE" extra exists, hasUseCoupon and then hasCouponUsed must pass before
 * commit runs; without a coupon, commit runs at once. commit opens BuySuccessActivity with request
 * 1, and its OK result is handed back to this screen's caller. Recharge uses request 0, which
 * refetches the balance.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankTXInfoParserBean;
import com.lornera.jubao.domain.BaseDataParserBean;
import com.lornera.jubao.domain.BaseParserBean;
import com.lornera.jubao.domain.CouponUsedParserBean;
import com.lornera.jubao.domain.HasUseCouponParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

public class ConfirmPaymentActivity extends BaseActivity {

	/** 实付款 */
	private TextView payMoneyTV;
	/** 余额 */
	private TextView balanceTV;
	/** 确认支付按钮 */
	private Button confirmPaymentBtn;
	/** 顶部提示 */
	private LinearLayout tipLayout;

	/** 弹出层 */
	private CustomDialog customDialog;

	/** 价格 */
	private double price;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_confirm_payment);

		payMoneyTV = (TextView) findViewById(R.id.confirm_payment_input_balance_tv);
		balanceTV = (TextView) findViewById(R.id.confirm_payment_balance_tv);
		confirmPaymentBtn = (Button) findViewById(R.id.confirm_payment_btn);
		tipLayout = (LinearLayout) findViewById(R.id.confirm_payment_tip_lay);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("确认付款");
		// Launches RechargeActivity with request code 0, so that an OK result makes
		// onActivityResult call getData again and re-evaluate the pay button.
		showRightBtn("充值",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ConfirmPaymentActivity.this,
								RechargeActivity.class);
						startActivityForResult(intent, 0);
					}
				});

		customDialog = new CustomDialog(this);
		price = getIntent().getDoubleExtra("KEY_PRICE", 0.00);
		payMoneyTV.setText(String.valueOf(price));
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_payment_btn:
			customDialog.showPayPasswordDialog(ConfirmPaymentActivity.this,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String pwd = String.valueOf(v.getTag());
							checkPassword(pwd);
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * 获取余额
	 */
	private void getData() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid",
					Des2.encode(Utility.getCurrentAccount(ConfirmPaymentActivity.this)
							.getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(ConfirmPaymentActivity.this);
			bean.setKey("walletsMoneygetInWalletInfo");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {

						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								if (statusCode == 200
										&& Utility.isNotNull(json)) {
									json = Des2.decodeValue(json);
									BankTXInfoParserBean bean = new Gson()
											.fromJson(json,
													BankTXInfoParserBean.class);
									if (bean.getCode() == 100) {
										if (bean.getData() != null) {
											// The balance text is set before it is parsed. A
											// non-numeric valid_cash therefore still shows, but
											// parseDouble throws, the catch logs it, and the
											// button keeps its previous state.
											balanceTV
													.setText(bean.getData()
															.getValid_cash());
											// Example: valid_cash "80.50" against a price of 100.0
											// fails the test, so the button is deselected, loses
											// its listener and the tip shows. A value of "120"
											// selects the button, wires it and hides the tip. Both
											// branches set all three, because getData runs again
											// after a recharge and must undo the earlier state.
											if (Double.parseDouble(bean
													.getData().getValid_cash()) >= price) {// 余额足
												confirmPaymentBtn
														.setSelected(true);
												confirmPaymentBtn
														.setOnClickListener(ConfirmPaymentActivity.this);
												tipLayout
														.setVisibility(View.GONE);
											} else {// 余额不足
												confirmPaymentBtn
														.setSelected(false);
												confirmPaymentBtn
														.setOnClickListener(null);
												tipLayout
														.setVisibility(View.VISIBLE);
											}
										}
									} else {
										showToastShort(bean.getMsg());
									}
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 验证交易密码
	 * 
	 * @param password
	 */
	private void checkPassword(String password) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("accountid",
					Des2.encode(Utility.getCurrentAccount(ConfirmPaymentActivity.this)
							.getCustomerId()));
			map.put("password", Des2.encode(password));
			bean.setRequestDataMap(map);
			bean.setContext(ConfirmPaymentActivity.this);
			bean.setKey("customerCustomerValidatepaypwd");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {

						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								if (statusCode == 200
										&& Utility.isNotNull(json)) {
									json = Des2.decodeValue(json);
									BaseDataParserBean bean = new Gson()
											.fromJson(json,
													BaseDataParserBean.class);
									if (bean.getCode() == 0) {
										// The presence of a coupon code decides the route. With a
										// code, two server checks must pass before commit; without
										// one, payment is submitted at once.
										String couponCode = getIntent()
												.getStringExtra(
														"KEY_COUPON_CODE");
										if (Utility.isNotNull(couponCode)) {
											hasUseCoupon();
										} else {
											commit();
										}
									} else {
										// The dialog is stored in currentDialog so that both
										// button listeners can dismiss it.
										currentDialog = customDialog
												.showJumpDialog(
														ConfirmPaymentActivity.this,
														bean.getData(),
														"取　消",
														"找回密码",
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																currentDialog
																		.dismiss();
															}
														},
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																currentDialog
																		.dismiss();
																startActivity(new Intent(
																		ConfirmPaymentActivity.this,
																		ForgetTradePasswordActivity.class));
															}
														});
									}
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 提交
	 */
	private void commit() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("id",
					getIntent().getStringExtra("KEY_ID"));
			map.put("user_id",
					Utility.getCurrentAccount(ConfirmPaymentActivity.this)
							.getCustomerId());
			map.put("project_id",
					getIntent().getStringExtra("KEY_PROJECT_ID"));
			Utility.addSign(
					map,
					new StringBuffer().append(
							getIntent().getStringExtra("KEY_ID"))
							.append(Utility.getCurrentAccount(
									ConfirmPaymentActivity.this).getCustomerId())
							.append(getIntent().getStringExtra("KEY_PROJECT_ID"))
							.toString());
			bean.setRequestDataMap(map);
			bean.setContext(ConfirmPaymentActivity.this);
			bean.setRequestUrl("Wallets/walletPayApp.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(BaseParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<BaseParserBean>() {

						@Override
						public void processData(int statusCode,
								BaseParserBean paramObject, String json) {
							try {
								if (statusCode == 200) {
									if (paramObject != null) {
										if (paramObject.getCode() == 1) {
											showToastShort(getResources()
													.getString(
															R.string.purchase_succeed));
											// Request code 1 ties this launch to the
											// onActivityResult branch that forwards the result and
											// closes this screen. KEY_TIME and KEY_END_TIME are
											// copied through from this activity's own Intent.
											startActivityForResult(
													new Intent(
															ConfirmPaymentActivity.this,
															BuySuccessActivity.class)
															.putExtra(
																	"KEY_TIME",
																	getIntent()
																			.getStringExtra(
																					"KEY_TIME"))
															.putExtra(
																	"KEY_END_TIME",
																	getIntent()
																			.getStringExtra("KEY_END_TIME")),
													1);
										} else {
											showToastShort(paramObject.getMsg());
										}
									} else {
										showToastShort("付款失败");
									}
								} else {
									showToastShort("付款失败");
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on. Request 0, the recharge, refreshes the balance. Request 1,
		// the success screen, passes its data back as this screen's result and calls back().
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				getData();
				break;
			case 1:
				setResult(RESULT_OK, data);
				back();
				break;
			}
		}
	}

	/**
	 * 判断优惠券是否可用
	 */
	private void hasUseCoupon() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id",
					Utility.getCurrentAccount(ConfirmPaymentActivity.this)
							.getCustomerId());
			map.put("invm_proj_id",
					getIntent().getStringExtra("KEY_PROJECT_ID"));
			Utility.addSignWithoutLine(
					map,
					new StringBuffer().append(
							Utility.getCurrentAccount(ConfirmPaymentActivity.this)
									.getCustomerId()).append(
							getIntent().getStringExtra("KEY_PROJECT_ID"))
							.toString());
			bean.setRequestDataMap(map);
			bean.setContext(ConfirmPaymentActivity.this);
			bean.setRequestUrl("mobile/api/couponIsUseByUserInvm");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(HasUseCouponParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<HasUseCouponParserBean>() {

						@Override
						public void processData(int statusCode,
								HasUseCouponParserBean paramObject, String json) {
							if (paramObject != null) {
								try {
									switch (paramObject.getCode()) {
									case 1:
										// Code 1 means a coupon is already tied to the user's
										// investment. The flow continues only if that record's
										// user_order_id equals "KEY_ID", meaning the same order;
										// otherwise the user is told another coupon cannot be
										// used. Code 2 continues directly.
										if (paramObject.getCard_code_data() != null
												&& Utility
														.isNotNull(paramObject
																.getCard_code_data()
																.getUser_order_id())
												&& paramObject
														.getCard_code_data()
														.getUser_order_id()
														.equals(getIntent()
																.getStringExtra(
																		"KEY_ID"))) {// 可使用
											hasCouponUsed();
										} else {
											showToastShort("您在本产品中已使用卡券，不能再使用其他卡券");
										}
										break;
									case 2:
										hasCouponUsed();
										break;
									default:
										showToastShort(paramObject.getMsg());
										break;
									}
								} catch (Exception e) {
									LogTool.e(TAG, e);
								}
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 判断优惠券是否被使用
	 */
	private void hasCouponUsed() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id",
					Utility.getCurrentAccount(ConfirmPaymentActivity.this)
							.getCustomerId());
			map.put("code",
					getIntent().getStringExtra("KEY_COUPON_CODE"));
			Utility.addSignWithoutLine(
					map,
					new StringBuffer().append(
							Utility.getCurrentAccount(ConfirmPaymentActivity.this)
									.getCustomerId()).append(
							getIntent().getStringExtra("KEY_COUPON_CODE"))
							.toString());
			bean.setRequestDataMap(map);
			bean.setContext(ConfirmPaymentActivity.this);
			bean.setRequestUrl("mobile/api/couponIsUse");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(CouponUsedParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<CouponUsedParserBean>() {

						@Override
						public void processData(int statusCode,
								CouponUsedParserBean paramObject, String json) {
							if (paramObject != null) {
								try {
									switch (paramObject.getCode()) {
									case 1:// 已使用
										// Example: a used coupon whose orderid is "12", with
										// "KEY_ID" also "12", belongs to this order, so commit
										// proceeds. An orderid of "15" shows the already-used
										// toast instead. Code 2, meaning unused, commits straight
										// away.
										if (Utility.isNotNull(paramObject
												.getOrderid())
												&& paramObject
														.getOrderid()
														.equals(getIntent()
																.getStringExtra(
																		"KEY_ID"))) {
											commit();
										} else {
											showToastShort("卡券已使用，请选择其他卡券");
										}
										break;
									case 2:// 未使用
										commit();
										break;
									default:
										showToastShort(paramObject.getMsg());
										break;
									}
								} catch (Exception e) {
									LogTool.e(TAG, e);
								}
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

}
