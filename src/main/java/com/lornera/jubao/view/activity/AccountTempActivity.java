/*
 * Shows an account summary screen whose three figures are refreshed from a server request each
 * time the activity resumes. Taps on its rows and buttons lead to other screens when a current
 * account exists, and to LoginActivity when none does. Recharge and withdrawal run through a chain
 * of asynchronous server requests, each started from the previous one's callback: judgeLock, then
 * doCheck, then getWalletInfo, then getSetPassword or getBankTXInfo. A failed step ends the chain
 * in a toast or a notice dialog. Every request puts Des2.encode'd parameters in a LinkedHashMap
 * inside a RequestBean with a key string and sends it through serverDataManager; each reply goes
 * through Des2.decodeValue before Gson parses it. The isIn flag, true for recharge and false for
 * withdrawal, is carried through the whole chain to choose the final screen.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankTXInfoParserBean;
import com.lornera.jubao.domain.BaseDataParserBean;
import com.lornera.jubao.domain.FundListParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.domain.WalletInfoParserBean;
import com.lornera.jubao.domain.XJParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

/**
 * The class does not declare serverDataManager, currentDialog, TAG or the toast helpers, so it
 * takes them from its superclass. It also registers itself as the click listener for every
 * tappable view, so it acts as a View.OnClickListener.
 */
public class AccountTempActivity extends BaseActivity {
	/**
	 * Hold the three formatted totals written by getXJData, or "-" each while no account is signed
	 * in.
	 */
	private TextView allMoneyTV, yuqiShouyiTV, canuseMoneyTV;
	private LinearLayout seeMoneyLayout, myorderLayout, myinvestmentLayout,
			mypreorderLayout, myinsuranceLayout, myfundLayout, myinviteLayout,
			memberDiscountLayout;
	private Button withDrawalBtn, rechargeBtn;
	/**
	 * Created in initData and used by every notice dialog in the profile, wallet, bank-card and
	 * password checks, so those click paths expect it to exist already.
	 */
	private CustomDialog customDialog;
	private ImageView detailIV;

	@Override
	protected void initView() {
		// The layout must be set before any findViewById call; otherwise each lookup returns null
		// and the listener registration below throws.
		setContentView(R.layout.left_menu);
		allMoneyTV = (TextView) findViewById(R.id.left_menu_all_money_tv);
		seeMoneyLayout = (LinearLayout) findViewById(R.id.left_menu_see_money_lay);
		yuqiShouyiTV = (TextView) findViewById(R.id.left_menu_yuqi_shouyi_tv);
		canuseMoneyTV = (TextView) findViewById(R.id.left_menu_canuse_money_tv);
		myorderLayout = (LinearLayout) findViewById(R.id.left_menu_myorder_lay);
		myinvestmentLayout = (LinearLayout) findViewById(R.id.left_menu_myinvestment_lay);
		mypreorderLayout = (LinearLayout) findViewById(R.id.left_menu_mypreorder_lay);
		myinsuranceLayout = (LinearLayout) findViewById(R.id.left_menu_myinsurance_lay);
		myfundLayout = (LinearLayout) findViewById(R.id.left_menu_myfund_lay);
		myinviteLayout = (LinearLayout) findViewById(R.id.left_menu_myinvite_lay);
		memberDiscountLayout = (LinearLayout) findViewById(R.id.left_menu_member_discount_lay);
		withDrawalBtn = (Button) findViewById(R.id.left_menu_btn_cash);
		rechargeBtn = (Button) findViewById(R.id.left_menu_btn_recharge);
		detailIV = (ImageView) findViewById(R.id.myaccount_img_detail);

		// All listeners point at this activity, so onClick dispatches on the view id.
		seeMoneyLayout.setOnClickListener(this);
		myorderLayout.setOnClickListener(this);
		myinvestmentLayout.setOnClickListener(this);
		mypreorderLayout.setOnClickListener(this);
		myinsuranceLayout.setOnClickListener(this);
		myfundLayout.setOnClickListener(this);
		myinviteLayout.setOnClickListener(this);
		memberDiscountLayout.setOnClickListener(this);
		withDrawalBtn.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		detailIV.setOnClickListener(this);
		// This row has no field; it is wired directly and handled by the
		// left_menu_canuse_money_lay case.
		findViewById(R.id.left_menu_canuse_money_lay).setOnClickListener(this);

	}

	@Override
	protected void initData() {
		customDialog = new CustomDialog(this);
	}

	@Override
	public void onClick(View v) {
		// Each case repeats the same gate. A non-null Utility.getCurrentAccount lets the action
		// run; otherwise a short not-logged-on toast appears and LoginActivity opens. An exception
		// from any branch is only logged.
		try {
			switch (v.getId()) {

			// The detail icon and the see-money row both open AssetDetailActivity.
			case R.id.myaccount_img_detail:
				if (Utility.getCurrentAccount(this) != null)
					startActivity(new Intent(this, AssetDetailActivity.class));
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_see_money_lay:
				if (Utility.getCurrentAccount(this) != null)
					startActivity(new Intent(this, AssetDetailActivity.class));
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_myinvestment_lay:
				if (Utility.getCurrentAccount(this) != null)
					startActivity(new Intent(this, MyInvestmentActivity.class));
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			// Funds have no fixed screen: getFundList asks the server first and picks the
			// destination from the reply.
			case R.id.left_menu_myfund_lay:
				if (Utility.getCurrentAccount(this) != null)
					getFundList();
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_myinsurance_lay:
				if (Utility.getCurrentAccount(this) != null)
					startActivity(new Intent(this, MyInsuranceActivity.class));
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_mypreorder_lay:
				if (Utility.getCurrentAccount(this) != null)
					startActivity(new Intent(this, MyPreorderActivity.class));
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_myorder_lay:
				if (Utility.getCurrentAccount(this) != null)
					startActivity(new Intent(this, MyOrderActivity.class));
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_myinvite_lay:
				if (Utility.getCurrentAccount(this) != null)
					startActivity(new Intent(this, MyInviteActivity.class));
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_member_discount_lay:
				// Started for a result with request code 1, so onActivityResult can react when
				// this screen returns result code 101.
				if (Utility.getCurrentAccount(this) != null)
					startActivityForResult(new Intent(this,
							MemberDiscountActivity.class), 1);
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			// Recharge and withdrawal differ only in the isIn flag handed to the lock check that
			// starts the chain.
			case R.id.left_menu_btn_recharge:
				if (Utility.getCurrentAccount(this) != null)
					judgeLock(true);
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_btn_cash:
				if (Utility.getCurrentAccount(this) != null)
					judgeLock(false);
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.left_menu_canuse_money_lay:
				if (Utility.getCurrentAccount(this) != null)
					startActivity(new Intent(this, MyCashActivity.class));
				else {
					Toast.makeText(this, R.string.not_logged_on,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Called on every resume, so the totals follow sign-in and sign-out without recreating the
	 * screen.
	 */
	private void refreshSliding() {
		if (Utility.getCurrentAccount(this) != null)
			getXJData();
		else {
			allMoneyTV.setText("-");
			yuqiShouyiTV.setText("-");
			canuseMoneyTV.setText("-");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshSliding();
	}

	@Override
	protected void back() {
		// Back handling is handed to the MainActivity instance returned by getInstance_2 instead
		// of finishing this activity. getFundList's failure paths also call this.
		MainActivity.getInstance_2().back();
	}

	/**
	 * Requests the account totals by the encoded mobile number under key totalTotalappcash. Unlike
	 * every other request here, it passes true as the last argument.
	 */
	private void getXJData() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// getCurrentAccount is dereferenced directly; the only caller, refreshSliding, has
			// already checked it is non-null.
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this)
					.getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappcash");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								// An empty reply or a null parse leaves the previous text on
								// screen.
								if (Utility.isNotNull(json)) {
									json = Des2.decodeValue(json);
									XJParserBean xjBean = new Gson().fromJson(
											json, XJParserBean.class);
									if (xjBean != null) {
										// Each value is turned into a string with String.valueOf
										// and then formatted by Utility.getPriceValue before
										// display.
										allMoneyTV
												.setText(Utility.getPriceValue(String
														.valueOf(xjBean
																.getTotal_money())));
										yuqiShouyiTV
												.setText(Utility.getPriceValue(String
														.valueOf(xjBean
																.getTotal_shouyi())));
										canuseMoneyTV
												.setText(Utility.getPriceValue(String
														.valueOf(xjBean
																.getValid_cash())));
									}
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}
						}
					}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested, not the request code. Member discount, recharge and
		// withdrawal are all started with request code 1, and any of them returning 101 switches
		// MainActivity to the income tab.
		if (resultCode == 101) {
			MainActivity.getInstance_2().showTab(R.id.main_tab_income);
		}
	}

	/**
	 * Asks the server whether the customer is locked for the operation, sending type "1" when isIn
	 * is true and "3" otherwise. Only the exact reply "100" continues the chain into doCheck.
	 * "101" and "102" get fixed short toasts, and any other reply is shown to the user as a long
	 * toast.
	 */
	private void judgeLock(final boolean isIn) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The customer id comes from the current account, which onClick has already checked
			// before calling this.
			map.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("type", Des2.encode(isIn ? "1" : "3"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("customerCustomerislock");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								if (Utility.isNotNull(json)) {
									json = Des2.decodeValue(json);

									if (json.equals("100"))// 100: 正常
										doCheck(isIn);
									else if (json.equals("101"))// 101: 参数错误
										showToastShort("参数错误");
									else if (json.equals("102"))// 102: 验证错误
										showToastShort("验证错误");
									else {// 其他: 显示服务端返回的提示
										// The message may arrive wrapped in quotes, so one quote
										// is stripped from each end; a reply of "msg" with quotes
										// becomes msg. A lone quote becomes empty after the first
										// strip, and endsWith on an empty string is false, so the
										// second substring never runs on it.
										if (json.startsWith("\""))
											json = json.substring(1);
										if (json.endsWith("\""))
											json = json.substring(0,
													json.length() - 1);
										showToastLong(Utility
												.decodeUnicode(json));
									}
								} else
									showToastShort("验证用户权限失败");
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
	 * Fetches the user profile by mobile number under key totalTotalappuserinfo. The chain
	 * continues to getWalletInfo only when mobile, realname and card_number are all non-empty.
	 * Otherwise a dialog asks the user to complete the profile and opens AccountActivity on
	 * confirm.
	 */
	private void doCheck(final boolean isIn) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this)
					.getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappuserinfo");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								// A non-empty reply is decoded and stored under
								// SP_MAIN_CACHE_USER_INFO before use. An empty reply falls back to
								// that stored copy, so a profile saved by an earlier call still
								// lets the check run.
								if (Utility.isNotNull(json)) {
									json = Des2.decodeValue(json);
									Utility.saveStringToMainSP(
											AccountTempActivity.this,
											"SP_MAIN_CACHE_USER_INFO",
											json);
								} else {
									json = Utility
											.getStringFromMainSP(
													AccountTempActivity.this,
													"SP_MAIN_CACHE_USER_INFO");

								}
								if (Utility.isNotNull(json)) {
									UserInfoParserBean bean = new Gson()
											.fromJson(json,
													UserInfoParserBean.class);
									// flag starts true and any one empty field clears it, so a
									// single missing value is enough to stop the chain here.
									boolean flag = true;
									if (Utility.isNull(bean.getMobile()))
										flag = false;
									if (Utility.isNull(bean.getRealname()))
										flag = false;
									if (Utility.isNull(bean.getCard_number()))
										flag = false;
									if (flag)
										getWalletInfo(isIn);
									else
										currentDialog = customDialog
												.showNoticeDialog(
														AccountTempActivity.this,
														"请先去我的账户设置完善个人信息",
														"确\u3000定",
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																currentDialog
																		.dismiss();
																startActivity(new Intent(
																		AccountTempActivity.this,
																		AccountActivity.class));
															}
														});

								} else
									showToastShort(getResources().getString(
											R.string.Failed_user_information));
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
	 * Reads the wallet for the customer id. The callback acts only on status 200 and gives no
	 * message otherwise. With code 100, present data branches on its status, and missing data goes
	 * to getBankTXInfo. Any other code shows the server's msg.
	 */
	private void getWalletInfo(final boolean isIn) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetWalletInfo");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							if (statusCode == 200) {
								try {
									if (Utility.isNotNull(json)) {
										json = Des2.decodeValue(json);

										WalletInfoParserBean bean = new Gson()
												.fromJson(
														json,
														WalletInfoParserBean.class);

										if (bean.getCode() == 100) {
											if (bean.getData() != null) {
												switch (bean.getData()
														.getStatus()) {
												// Status 0 shows a notice that recharge, withdrawal
												// and balance payment are suspended. The dialog's
												// button only dismisses it, so the chain stops here.
												case 0:
													currentDialog = customDialog
															.showNoticeDialog(
																	AccountTempActivity.this,
																	"您的资金账户出现异常，充值、提现、余额支付被暂停使用，详情请拨打服务热线400-000-0000！",
																	"确\u3000定",
																	new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			currentDialog
																					.dismiss();
																		}
																	});
													break;
												// Status 1 carries the wallet's cash_t value
												// forward; getSetPassword hands it to
												// WithDrawActivity when the user is withdrawing.
												case 1:
													getSetPassword(
															isIn,
															bean.getData()
																	.getCash_t());
													break;
												}
											} else {
												// With no wallet data, the user is steered to
												// bank-card setup instead of the password check.
												getBankTXInfo();
											}
										} else
											showToastShort(bean.getMsg());
									} else
										showToastShort("获取数据失败");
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
	 * Looks up the withdrawal bank card for the customer. A non-empty acct_num leads to a
	 * check-card dialog and WalletBindBankActivity; otherwise a bind-card dialog leads to
	 * WalletAddBankActivity.
	 */
	private void getBankTXInfo() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetInWalletInfo");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								if (statusCode == 200) {
									if (Utility.isNotNull(json)) {
										// Kept in a final local because the dialog listener below
										// forwards this decoded reply as KEY_OBJECT.
										final String jsonNew = Des2
												.decodeValue(json);

										BankTXInfoParserBean bean = new Gson()
												.fromJson(
														jsonNew,
														BankTXInfoParserBean.class);

										// A non-200 status or an empty reply ends here with no
										// message; only a code other than 100 shows the server's
										// msg.
										if (bean.getCode() == 100) {
											if (bean.getData() != null
													&& Utility.isNotNull(bean
															.getData()
															.getAcct_num())) {

												currentDialog = customDialog
														.showNoticeDialog(
																AccountTempActivity.this,
																"请核对银行卡信息",
																"确\u3000定",
																new View.OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		currentDialog
																				.dismiss();
																		startActivity(new Intent(
																				AccountTempActivity.this,
																				WalletBindBankActivity.class)
																				.putExtra(
																						"KEY_OBJECT",
																						jsonNew));
																	}
																});

											} else {
												currentDialog = customDialog
														.showNoticeDialog(
																AccountTempActivity.this,
																"请先绑定提现银行卡",
																"确\u3000定",
																new View.OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		currentDialog
																				.dismiss();
																		startActivity(new Intent(
																				AccountTempActivity.this,
																				WalletAddBankActivity.class)
																				.putExtra(
																						"KEY_FROM",
																						25));
																	}
																});

											}

										} else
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
	 * Asks under key customerCustomerHavepaypwd whether the account has a payment password. Code 0
	 * opens RechargeActivity or WithDrawActivity for a result, with request code 1, according to
	 * isIn. Any other code prompts the user to set a password in UpdateTradePasswordActivity.
	 */
	private void getSetPassword(final boolean isIn, final String cashT) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("accountid", Des2.encode(Utility
					.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("customerCustomerHavepaypwd");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								// A non-200 status, an empty reply or an exception all show the
								// same fetch-failed toast.
								if (statusCode == 200) {
									if (Utility.isNotNull(json)) {
										json = Des2.decodeValue(json);

										BaseDataParserBean bean = new Gson()
												.fromJson(
														json,
														BaseDataParserBean.class);
										// Success here is code 0, unlike the 100 that the wallet
										// and bank-card replies use.
										if (bean.getCode() == 0) {
											if (isIn) {
												startActivityForResult(
														new Intent(
																AccountTempActivity.this,
																RechargeActivity.class),
														1);
											} else {
												// cashT from the wallet data reaches the withdrawal
												// screen under KEY_VALUE.
												startActivityForResult(
														new Intent(
																AccountTempActivity.this,
																WithDrawActivity.class)
																.putExtra(
																		"KEY_VALUE",
																		cashT),
														1);
											}
										} else {
											currentDialog = customDialog
													.showNoticeDialog(
															AccountTempActivity.this,
															"请先设置交易密码",
															"确\u3000定",
															new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	currentDialog
																			.dismiss();
																	startActivity(new Intent(
																			AccountTempActivity.this,
																			UpdateTradePasswordActivity.class)
																			.putExtra(
																					"KEY_FROM",
																					31));
																}
															});
										}
									} else
										showToastShort("获取数据失败");
								} else
									showToastShort("获取数据失败");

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

	/**
	 * Fetches the customer's fund list and picks a screen by its size. Exactly one fund opens
	 * JubaoGoldActivity with that fund's product id and fund type; two or more open
	 * FundListActivity.
	 */
	private void getFundList() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappjijin");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								if (statusCode == 200) {
									if (Utility.isNotNull(json)) {
										json = Des2.decodeValue(json);
										FundListParserBean bean = new Gson()
												.fromJson(json,
														FundListParserBean.class);
										// A non-empty list is stored under SP_MAIN_CACHE_FUND_LIST
										// before navigating. A null bean or empty content shows
										// only a toast, while an empty reply, a non-200 status or
										// an exception also calls back().
										if (bean != null && bean.getContent() != null
												&& bean.getContent().size() > 0) {
											Utility.saveStringToMainSP(
													AccountTempActivity.this,
													"SP_MAIN_CACHE_FUND_LIST", json);
											// For example, a reply with one entry goes straight to
											// that fund's page, while a reply with three entries
											// opens the list screen.
											if (bean.getContent().size() == 1) {
												Intent intent = new Intent(
														AccountTempActivity.this,
														JubaoGoldActivity.class);
												intent.putExtra("KEY_PRODUCT_ID",
														bean.getContent().get(0)
																.getProduct_id());
												intent.putExtra("KEY_FUND_TYPE",
														bean.getContent().get(0)
																.getFundtype());
												startActivity(intent);
											} else
												startActivity(new Intent(
														AccountTempActivity.this,
														FundListActivity.class));
										} else
											showToastShort("获取基金信息失败");
									} else {
										// back() hands control to MainActivity's back handling in
										// addition to the toast.
										showToastShort("获取基金信息失败");
										back();
									}
								} else {
									showToastShort("获取基金信息失败");
									back();
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
								showToastShort("获取基金信息失败");
								back();
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

}
