/*
 * Shows the user's funds account screen. It first fills the totals from JSON cached in main shared
 * preferences under SP_MAIN_XJ_DATA, then refetches that JSON from the server on every resume and
 * redraws only when it differs. Most tiles just open another activity. Recharge and withdrawal
 * instead run a chain of server checks (lock state, complete personal info, wallet status, then
 * trade password or bank card), with each step started from the previous step's callback. Request
 * values are Des2-encoded, replies are decoded with Des2.decodeValue before parsing, and the
 * inherited currentDialog field holds each notice so its button can close it.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.domain.WalletInfoParserBean;
import com.lornera.jubao.domain.XJParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

/**
 * 描述：我的资金账户界面
 * 
 * @类名：AccountTempActivity_1
 */
public class AccountTempActivity_1 extends BaseActivity {
	private ImageView iv_header;

	private LinearLayout headerLayout;
	private TextView tv_cashRecord;
	private LinearLayout rechargeLayout;
	private LinearLayout withDrawalLayout;
	private LinearLayout myFinalancialLayout;
	private LinearLayout myFundLayout;
	private TextView tv_nextGatherLabel;
	private LinearLayout nextGatherCahshLayout;
	private LinearLayout myCardLayout;
	private LinearLayout myJiFenLayout;
	private LinearLayout friendInvitationLayout;

	/**
	 * Value views written by setContent; the text of tv_allMoney also sets the last flag of the
	 * refresh request in getData.
	 */
	private TextView tv_allMoney;
	private TextView tv_accountBalance;
	private TextView tv_allIncome;
	private TextView tv_nextGatherCash;
	private TextView tv_cardNum;
	private TextView tv_jiFen;

	/**
	 * Built in initData and shared by the check chain and the recharge-result dialog in
	 * onActivityResult.
	 */
	private CustomDialog customDialog;

	@Override
	protected void initView() {
		// Each clickable view registers the activity itself as listener, so every tap is routed
		// through onClick by view id.
		setContentView(R.layout.left_menu_2_1);

		iv_header = (ImageView) $(R.id.left_menu_2_iv_header);
		tv_cashRecord = (TextView) $(R.id.left_menu_2_tv_cash_record);
		tv_allMoney = (TextView) $(R.id.left_menu_2_tv_total_money);
		tv_accountBalance = (TextView) $(R.id.left_menu_2_tv_account_balance);
		tv_allIncome = (TextView) $(R.id.left_menu_2_tv_all_income);
		tv_nextGatherCash = (TextView) $(R.id.left_menu_2_tv_next_gather_cash);
		tv_cardNum = (TextView) $(R.id.left_menu_2_tv_cardNum);
		tv_jiFen = (TextView) $(R.id.left_menu_2_tv_my_jifen);
		rechargeLayout = (LinearLayout) $(R.id.left_menu_2_lay_recharge);
		withDrawalLayout = (LinearLayout) $(R.id.left_menu_2_lay_withdrawal_cash);
		myFinalancialLayout = (LinearLayout) $(R.id.left_menu_2_lay_my_financial);
		myFundLayout = (LinearLayout) $(R.id.left_menu_2_lay_my_fund);
		tv_nextGatherLabel = (TextView) $(R.id.left_menu_2_tv_next_gather_label);
		nextGatherCahshLayout = (LinearLayout) $(R.id.left_menu_2_lay_next_gather_cash);
		myCardLayout = (LinearLayout) $(R.id.left_menu_2_lay_my_card);
		myJiFenLayout = (LinearLayout) $(R.id.left_menu_2_lay_my_jifen);
		friendInvitationLayout = (LinearLayout) $(R.id.left_menu_2_lay_friend_invitation);
		headerLayout = (LinearLayout) $(R.id.left_menu_2_lay_header);

		tv_cashRecord.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		withDrawalLayout.setOnClickListener(this);
		myFinalancialLayout.setOnClickListener(this);
		myFundLayout.setOnClickListener(this);

		nextGatherCahshLayout.setOnClickListener(this);
		myCardLayout.setOnClickListener(this);
		myJiFenLayout.setOnClickListener(this);
		friendInvitationLayout.setOnClickListener(this);
		headerLayout.setOnClickListener(this);

		// The three chart buttons are kept in no field; only their clicks are handled.
		findViewById(R.id.btn_piechart_forfit).setOnClickListener(this);
		findViewById(R.id.btn_piechart_myprice).setOnClickListener(this);
		findViewById(R.id.btn_piechart_myallprice).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The cached JSON lets the totals appear from the last saved reply before the onResume
		// request returns; when the key is empty the views keep whatever text the layout gives
		// them.
		String oldJson = Utility.getStringFromMainSP(this, "SP_MAIN_XJ_DATA");
		customDialog = new CustomDialog(this);
		if (Utility.isNotNull(oldJson)) {
			setContent(oldJson);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_menu_2_lay_header:
				startActivity(new Intent(this, MySettingActivity.class));
				break;
			case R.id.left_menu_2_tv_cash_record:
				startActivity(new Intent(this, DepositsRecordActivity.class));
				break;
			// The myallprice and myprice buttons share KEY_FROM 40; forfit opens the same chart
			// with 41.
			case R.id.btn_piechart_myallprice:
			case R.id.btn_piechart_myprice:
				startActivity(new Intent(this, PieChartActivity.class).putExtra("KEY_FROM", 40));
				break;
			case R.id.btn_piechart_forfit:
				startActivity(new Intent(this, PieChartActivity.class).putExtra("KEY_FROM", 41));
				break;
			// Recharge and withdrawal open no screen directly: judgeLock(true) or judgeLock(false)
			// starts the check chain that can end in RechargeActivity or WithDrawActivity.
			case R.id.left_menu_2_lay_recharge:
				judgeLock(true);
				break;
			case R.id.left_menu_2_lay_withdrawal_cash:
				judgeLock(false);
				break;
			case R.id.left_menu_2_lay_my_financial:
				startActivity(new Intent(this, MyInvestActivity.class));
				break;
			case R.id.left_menu_2_lay_my_fund:
				// Only this tile checks for a current account here; without one it shows the
				// not-logged-on toast and opens the login screen.
				if (Utility.getCurrentAccount(this) != null) {
					startActivity(new Intent(this, FundListActivity1.class));
				} else {
					showToastShort(R.string.not_logged_on);
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_2_lay_next_gather_cash:
				startActivity(new Intent(this, PaymentPlanActivity.class));
				break;
			case R.id.left_menu_2_lay_my_card:
				startActivity(new Intent(this, MyVoucherActivity.class));
				break;
			case R.id.left_menu_2_lay_my_jifen:
				startActivity(new Intent(this, MyIntegralActivity.class));
				break;
			case R.id.left_menu_2_lay_friend_invitation:
				startActivity(new Intent(this, MyInviteActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 101 from any child, whatever the request code, switches MainActivity to the
		// income tab through its static instance.
		if (resultCode == 101) {
			MainActivity.getInstance_2().showTab(R.id.main_tab_income);
		} else if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 1008:
					// The success dialog appears only if the child returns the extra success equal
					// to 1008; any other value shows nothing.
					if (data.getExtras().getInt("success") == 1008) {
						customDialog.showUpdateLoginPwdTip("结果", "充值成功", "确 定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								customDialog.dismiss();
							}
						});
					}
					break;
			}
		}
	}

	/**
	 * Parses the cached or fetched JSON into XJParserBean and formats the three amounts through
	 * Utility.getPriceValue; a null bean leaves every view unchanged.
	 */
	private void setContent(String json) {
		XJParserBean xjBean = new Gson().fromJson(json, XJParserBean.class);
		if (xjBean != null) {
			tv_allMoney.setText(Utility.getPriceValue(String.valueOf(xjBean.getTotal_money())));
			tv_accountBalance.setText(Utility.getPriceValue(String.valueOf(xjBean.getValid_cash())));
			tv_allIncome.setText(Utility.getPriceValue(String.valueOf(xjBean.getTotal_shouyi())));
			// The label is 下次收款 followed by the collection date, or the bare prefix when there is
			// no date; the amount below falls back to "0".
			tv_nextGatherLabel.setText("下次收款" + (Utility.isNotNull(xjBean.getCollection_date()) ? xjBean.getCollection_date() : ""));
			tv_nextGatherCash.setText(Utility.isNotNull(xjBean.getCollection_money()) ? xjBean.getCollection_money() : "0");
			tv_cardNum.setText(xjBean.getCoupons());
			tv_jiFen.setText(xjBean.getIntegral());
		}
	}

	private void getData() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The mobile number of the current account is sent Des2-encoded; if no account is
			// current, the call throws before any request and the outer catch only logs it.
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappcash");
			// The key totalTotalappcash selects the server method. The final flag is true once
			// tv_allMoney shows anything other than "-", for example after cached data was drawn,
			// and false before that.
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if (Utility.isNotNull(json)) {
							String s = Des2.decodeValue(json);
							String oldJson = Utility.getStringFromMainSP(AccountTempActivity_1.this, "SP_MAIN_XJ_DATA");
							// only refresh the views when the cached data changed
							if (Utility.isNull(oldJson) || !s.equals(oldJson)) {
								// The cache is written before setContent, so the next resume
								// compares against this reply even if drawing it fails.
								Utility.saveStringToMainSP(AccountTempActivity_1.this, "SP_MAIN_XJ_DATA", s);
								setContent(s);
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}

				}
			}, !tv_allMoney.getText().toString().equals("-"));

		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * First step of the recharge and withdrawal chain: it asks customerCustomerislock whether the
	 * account may perform the operation, and isIn is carried through every later step to choose
	 * the final screen.
	 */
	private void judgeLock(final boolean isIn) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("type", Des2.encode(isIn ? "1" : "3")); // type 1:充值 3:提现
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("customerCustomerislock");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if (Utility.isNotNull(json)) {
							String s = Des2.decodeValue(json);
							// Reply 100 continues to doCheck and 101 and 102 map to fixed toasts;
							// any other reply is treated as a server message for the user.
							if (s.equals("100")) {
								doCheck(isIn);
							} else if (s.equals("101")) {
								showToastShort("参数错误");
							} else if (s.equals("102")) {
								showToastShort("验证错误");
							} else {
								// One leading and one trailing double quote are stripped, so
								// "\"abc\"" becomes abc, and Unicode escapes are then decoded
								// before the text goes into a notice dialog.
								if (s.startsWith("\"")) {
									s = s.substring(1);
								}
								if (s.endsWith("\"")) {
									s = s.substring(0, s.length() - 1);
								}
								// This step builds a fresh CustomDialog instead of reusing
								// customDialog; currentDialog keeps it so the button can cancel
								// it.
								currentDialog = new CustomDialog(AccountTempActivity_1.this).showNoticeDialog(AccountTempActivity_1.this, Utility.decodeUnicode(s),
										"确　定", new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												currentDialog.cancel();
											}
										});
							}
						} else {
							// An empty reply and any exception both end in the same
							// failed-to-verify toast.
							showToastShort("验证用户权限失败");
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
						showToastShort("验证用户权限失败");
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Second step: it loads the user profile through totalTotalappuserinfo and lets getWalletInfo
	 * run only when mobile, realname and card_number are all non-empty.
	 */
	private void doCheck(final boolean isIn) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappuserinfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						String s;
						// A non-empty reply refreshes SP_MAIN_CACHE_USER_INFO; an empty reply
						// falls back to that cache, so the check can still pass on an earlier
						// saved profile.
						if (Utility.isNotNull(json)) {
							s = Des2.decodeValue(json);
							Utility.saveStringToMainSP(AccountTempActivity_1.this, "SP_MAIN_CACHE_USER_INFO", s);
						} else {
							s = Utility.getStringFromMainSP(AccountTempActivity_1.this, "SP_MAIN_CACHE_USER_INFO");
						}
						if (Utility.isNotNull(s)) {
							UserInfoParserBean bean = new Gson().fromJson(s, UserInfoParserBean.class);
							// Any one missing field blocks the chain; for example, a profile with
							// mobile and realname but no card_number shows the complete-your-info
							// dialog, whose button opens AccountActivity.
							boolean canNext = true;
							if (Utility.isNull(bean.getMobile())) {
								canNext = false;
							}
							if (Utility.isNull(bean.getRealname())) {
								canNext = false;
							}
							if (Utility.isNull(bean.getCard_number())) {
								canNext = false;
							}
							if (canNext) {
								getWalletInfo(isIn);
							} else {
								currentDialog = customDialog.showNoticeDialog(AccountTempActivity_1.this, "请先去我的账户设置完善个人信息", "确　定", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										currentDialog.dismiss();
										startActivity(new Intent(AccountTempActivity_1.this, AccountActivity.class));
									}
								});
							}
						} else {
							// Reached when neither the reply nor the cache holds a profile.
							showToastShort(getResources().getString(R.string.Failed_user_information));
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
	 * Third step: it reads the wallet state with walletsMoneygetWalletInfo; a status other than
	 * 200 ends the chain silently, with no toast.
	 */
	private void getWalletInfo(final boolean isIn) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetWalletInfo");

			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					if (statusCode == 200) {
						try {
							if (Utility.isNotNull(json)) {
								String s = Des2.decodeValue(json);
								WalletInfoParserBean bean = new Gson().fromJson(s, WalletInfoParserBean.class);
								// With code 100 and data present, status 1 continues to the
								// password check and passes cash_t along for withdrawal, status 0
								// shows the suspended-account notice, and any other status does
								// nothing. Code 100 without data goes to getBankTXInfo, and any
								// other code shows the server msg.
								if (bean.getCode() == 100) {
									if (bean.getData() != null) {
										switch (bean.getData().getStatus()) {
											case 1:
												getSetPassword(isIn, bean.getData().getCash_t());
												break;
											case 0:
												currentDialog = customDialog.showNoticeDialog(AccountTempActivity_1.this, "您的资金账户出现异常，充值、提现、余额支付被暂停使用，详情请拨打服务热线4000-000-000！", "确　定",
														new View.OnClickListener() {

															@Override
															public void onClick(View v) {
																currentDialog.dismiss();
															}
														});
												break;
										}
									} else {
										getBankTXInfo();
									}
								} else {
									showToastShort(bean.getMsg());
								}
							} else {
								showToastShort("获取数据失败");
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
	 * Reached only when the wallet reply has no data. The chain stops in either branch below, so
	 * no recharge or withdrawal screen opens from here.
	 */
	private void getBankTXInfo() {
		try {

			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetInWalletInfo");

			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if (statusCode == 200 && Utility.isNotNull(json)) {
							String s = Des2.decodeValue(json);
							BankTXInfoParserBean bean = new Gson().fromJson(s, BankTXInfoParserBean.class);
							if (bean.getCode() == 100) {
								// A non-empty acct_num sends the whole decoded reply to
								// WalletBindBankActivity as KEY_OBJECT; otherwise
								// WalletAddBankActivity opens with KEY_FROM 25.
								if (bean.getData() != null && Utility.isNotNull(bean.getData().getAcct_num())) {
									// Final copy so the click listener can capture the reply.
									final String jsonNew = s;
									currentDialog = customDialog.showNoticeDialog(AccountTempActivity_1.this, "请核对银行卡信息", "确　定", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											currentDialog.dismiss();
											startActivity(new Intent(AccountTempActivity_1.this, WalletBindBankActivity.class).putExtra("KEY_OBJECT", jsonNew));
										}
									});
								} else {
									currentDialog = customDialog.showNoticeDialog(AccountTempActivity_1.this, "请先绑定提现银行卡", "确　定", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											currentDialog.dismiss();
											startActivity(new Intent(AccountTempActivity_1.this, WalletAddBankActivity.class).putExtra(
													"KEY_FROM", 25));
										}
									});
								}
							} else {
								// Any code other than 100 toasts the server msg; a non-200 status
								// or an empty reply shows nothing.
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
	 * Last step: it asks customerCustomerHavepaypwd whether a trade password exists. Here code 0
	 * is the value that lets the flow continue, whereas the wallet steps expect 100; any other
	 * code points the user to set a password.
	 */
	private void getSetPassword(final boolean isIn, final String cashT) {
		try {

			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("accountid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("customerCustomerHavepaypwd");

			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if (statusCode == 200) {
							if (Utility.isNotNull(json)) {
								String s = Des2.decodeValue(json);

								BaseDataParserBean bean = new Gson().fromJson(s, BaseDataParserBean.class);
								if (bean.getCode() == 0) {
									if (isIn) {
										// Recharge uses request code 1008 so onActivityResult can
										// show the success dialog; withdrawal uses 1 and receives
										// cashT as KEY_VALUE.
										startActivityForResult(new Intent(AccountTempActivity_1.this, RechargeActivity.class), 1008);
									} else {
										startActivityForResult(new Intent(AccountTempActivity_1.this, WithDrawActivity.class).putExtra("KEY_VALUE", cashT), 1);
									}
								} else {
									currentDialog = customDialog.showNoticeDialog(AccountTempActivity_1.this, "请先设置交易密码", "确　定", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											currentDialog.dismiss();
											// KEY_FROM 31 tells UpdateTradePasswordActivity which
											// flow opened it.
											startActivity(new Intent(AccountTempActivity_1.this, UpdateTradePasswordActivity.class).putExtra("KEY_FROM", 31));
										}
									});
								}
							} else {
								// An empty reply, a non-200 status and an exception all show the
								// same data-fetch-failed toast.
								showToastShort("获取数据失败");
							}
						} else {
							showToastShort("获取数据失败");
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
						showToastShort("获取数据失败");
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the totals each time the screen returns, for example after RechargeActivity
		// closes; the cached copy from initData stays visible until the reply arrives.
		getData();
	}
}
