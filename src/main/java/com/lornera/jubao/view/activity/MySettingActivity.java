/*
 * Shows the user's settings screen and routes each row to the matching account, password, gesture
 * or bank card screen. Every server call builds a RequestBean whose parameter map holds a
 * Des2-encoded id or mobile number, then Des2-decodes the reply before Gson parses it. The
 * user-info JSON cached in main SharedPreferences under SP_MAIN_CACHE_USER_INFO is shared by
 * initData, getData and doCheck. Two request codes tie child screens back to onActivityResult: 0
 * for the login password and 1 for the trade password. The bank card row runs a profile check,
 * then a bank lookup, before it opens any screen.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

public class MySettingActivity extends BaseActivity {

	private ImageView											defaultHeadImgIV;
	private TextView											nameTV, bankTV, tradePasswordTV;
	private LinearLayout										personalInfoLayout, pwdMangerLayout, pwdShoushiLayout, bankCardLayout, tradePasswordLayout;
	private Button												exitCurrentAccountBtn;
	/**
	 * Kept in a field because the logout dialog's own button listeners dismiss it through this
	 * reference; it holds the dialog returned by show() before any button can be pressed.
	 */
	private AlertDialog											alertDialog;
	/**
	 * Created in initData; the callbacks of getSetPassword, doCheck and getBankTXInfo use it to
	 * show their prompts.
	 */
	private CustomDialog				customDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_setting_1);
		defaultHeadImgIV = (ImageView) findViewById(R.id.my_setting_default_head_img_iv);

		nameTV = (TextView) findViewById(R.id.my_setting_name);
		personalInfoLayout = (LinearLayout) findViewById(R.id.my_setting_default_person_info_lay);

		bankCardLayout = (LinearLayout) findViewById(R.id.my_setting_bank_card_lay);
		bankTV = (TextView) findViewById(R.id.my_setting_bank_name);
		
		pwdMangerLayout = (LinearLayout) findViewById(R.id.my_setting_pwd_manger_lay);

		pwdShoushiLayout = (LinearLayout) findViewById(R.id.my_setting_pwd_shoushi_lay);

		exitCurrentAccountBtn = (Button) findViewById(R.id.my_setting_exit_current_account_btn);
		
		tradePasswordLayout = (LinearLayout) findViewById(R.id.my_setting_pwd_trade_lay);
		tradePasswordTV = (TextView) findViewById(R.id.my_setting_pwd_trade_tv);
		
		// All six clickable views share this activity as their listener, and onClick tells them
		// apart by view id.
		personalInfoLayout.setOnClickListener(this);
		pwdMangerLayout.setOnClickListener(this);
		pwdShoushiLayout.setOnClickListener(this);
		exitCurrentAccountBtn.setOnClickListener(this);
		tradePasswordLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("个人信息");
		showBackBtn();
		customDialog = new CustomDialog(this);

		// The name comes first from the user JSON cached by getData or doCheck; only when that
		// cache is empty does it use the realname of the current account.
		String mUserJSONData = Utility.getStringFromMainSP(MySettingActivity.this, "SP_MAIN_CACHE_USER_INFO");
		if (Utility.isNotNull(mUserJSONData)) {
			UserInfoParserBean userInfo = new Gson().fromJson(mUserJSONData, UserInfoParserBean.class);
			nameTV.setText(userInfo.getRealname());
		} else {
			nameTV.setText(Utility.getCurrentAccount(MySettingActivity.this).getRealname());
		}
		
		getWalletInfo();
		// With true, the bank lookup only fills the bank label and never opens another screen.
		getBankTXInfo(true);
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while handling a click is logged, and the click is otherwise
		// dropped.
		try {

			/* 基本信息 */
			switch (v.getId()) {
			case R.id.my_setting_default_person_info_lay:
				startActivity(new Intent(MySettingActivity.this, AccountActivity.class));
				break;
				
				
			case R.id.my_setting_bank_card_lay:
				// The bank card row does not open a screen directly; doCheck first makes sure the
				// profile is complete.
				doCheck();
				break;
			case R.id.my_setting_pwd_manger_lay:
				// Request code 0 ties into onActivityResult, where a RESULT_OK return closes this
				// screen.
				startActivityForResult(new Intent(MySettingActivity.this, EditPasswordActivity.class).putExtra("KEY_MOBILE", Utility.getCurrentAccount(this).getMobile()),0);//在登录密码修改成功后返回
				break;
				
				
			case R.id.my_setting_pwd_shoushi_lay:
				startActivity(new Intent(MySettingActivity.this, GesturesActivity.class));
				break;
			case R.id.my_setting_pwd_trade_lay://交易密码
				// Whether to open the trade password screen or prompt the user to set one up is
				// decided only after the server replies.
				getSetPassword();
				break;
				
			case R.id.my_setting_exit_current_account_btn:
				alertDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.remind)
						.setMessage(R.string.sure_to_logout)
						.setNegativeButton(R.string.btn_str_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
									}
								})
						.setPositiveButton(R.string.btn_str_sure,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
										// Confirming clears the stored account, broadcasts the
										// logout action and then closes this screen; cancelling
										// only dismisses the dialog.
										Utility.setCurrentAccount(MySettingActivity.this, null);
										sendBroadcast(new Intent("com.lornera.jubao.view.activity.main.logout"));
										back();
									}
								}).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			/* 如何异常则记录 */
			LogTool.e(TAG, e);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the displayed name refreshes after the user returns from
		// AccountActivity or any other child screen.
		getData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//修改密码成功后回调
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results act here; a cancelled child screen and any other request code
		// leave the screen unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				back();
				break;
			case 1:
				// Clears the "未设置" label that getSetPassword set, once the trade password has been
				// set.
				tradePasswordTV.setText("");
				break;
			}
		}
	}
	
	/** 获取钱包信息 */
	private void getWalletInfo() {
		try {
			RequestBean rb = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			
			rb.setRequestDataMap(map);
			rb.setContext(MySettingActivity.this);
			rb.setKey("walletsMoneygetWalletInfo");

			serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback() {

				@Override
				public void processData(int paramInt, Object paramObject, String data) {
					try {
						if (paramInt == 200 && Utility.isNotNull(data)) {
							String dataNew = Des2.decodeValue(data);

							 
							WalletInfoParserBean wallet = new Gson().fromJson(dataNew, WalletInfoParserBean.class);
							// A reply counts as success only when its code is 100 and its data is
							// present; any other reply is ignored without a message.
							if (wallet.getCode() == 100 && wallet.getData() != null) {
								
								// Status 1 makes the trade password row visible; other statuses
								// leave its visibility untouched.
								switch (wallet.getData().getStatus()) {
								case 1:
									tradePasswordLayout.setVisibility(View.VISIBLE);
									break;

								default:
									break;
								}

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
	
	/* 获取是否設置交易密碼 */
	private void getSetPassword() {
		try {

			RequestBean rb = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("accountid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			rb.setRequestDataMap(map);
			rb.setContext(this);
			rb.setKey("customerCustomerHavepaypwd");

			serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback() {

				@Override
				public void processData(int paramInt, Object paramObject, String data) {
					try {
						// A non-200 status, an empty body and a parsing exception all end in the
						// same failure toast.
						if (paramInt == 200) {
							if (Utility.isNotNull(data)) {

								String dataNew = Des2.decodeValue(data);

								BaseDataParserBean baseData = new Gson().fromJson(dataNew, BaseDataParserBean.class);

								/* 判断返回数据 */
								if (baseData.getCode() == 0) {
									// Code 0 means a trade password already exists, so the label
									// is cleared and the trade password screen opens.
									tradePasswordTV.setText("");
									/* 已设置交易密码，跳转至交易密码页面 */
									startActivity(new Intent(MySettingActivity.this, TradePasswordActivity.class));
									
								} else {
									// Any other code is treated as having no trade password.
									tradePasswordTV.setText("未设置");

									currentDialog = customDialog.showUpdateLoginPwdTip("", "您尚未设置交易密码", "马上设置", new View.OnClickListener() {

										@Override
										public void onClick(View paramView) {
											// KEY_FROM 31 and request code 1 are used here; a
											// RESULT_OK return clears the label in
											// onActivityResult.
											startActivityForResult(new Intent(MySettingActivity.this, UpdateTradePasswordActivity.class).putExtra("KEY_FROM", 31),1);//设置交易密码成功后，要返回
										}
									});
								}
							} else {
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
	
	/**
	 * Fetches the user info and checks that mobile, realname and card_number are all filled before
	 * the bank card flow continues.
	 */
	private void doCheck() {
		try {
			

			RequestBean rb = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			
			rb.setRequestDataMap(map);
			rb.setContext(MySettingActivity.this);
			rb.setKey("totalTotalappuserinfo");

			/* 获取返回数据 */
			serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback() {

				@Override
				public void processData(int paramInt, Object paramObject, String data) {

					try {
						String dataNew;
						// The status code is not checked here. Any non-empty body is decoded and
						// cached, and an empty body falls back to the last cached copy.
						if (Utility.isNotNull(data)) {
							dataNew = Des2.decodeValue(data);

							Utility.saveStringToMainSP(MySettingActivity.this, "SP_MAIN_CACHE_USER_INFO", dataNew);

						} else {
							dataNew = Utility.getStringFromMainSP(MySettingActivity.this, "SP_MAIN_CACHE_USER_INFO");
						}
						if (Utility.isNotNull(dataNew)) {
							UserInfoParserBean userInfo = new Gson().fromJson(dataNew, UserInfoParserBean.class);
							
							/* 判断个人信息是否完善 */
							boolean checkSuccess = true;
							// All three fields are required. For example, if mobile and realname
							// are present but card_number is empty, checkSuccess ends false and
							// the notice dialog appears instead.
							if (Utility.isNull(userInfo.getMobile())) {
								checkSuccess = false;
							}
							
							if (Utility.isNull(userInfo.getRealname())) {
								checkSuccess = false;
							}
							
							if (Utility.isNull(userInfo.getCard_number())) {
								checkSuccess = false;
							}
							
							if (checkSuccess) {
								// Passing false makes getBankTXInfo open a screen instead of only
								// updating the label.
								getBankTXInfo(false);
							} else {
								
								// Stored in currentDialog so the button listener can dismiss the
								// dialog before opening AccountActivity.
								currentDialog = customDialog.showNoticeDialog(MySettingActivity.this, "请先去我的账户设置完善个人信息", "确　定", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										currentDialog.dismiss();
										startActivity(new Intent(MySettingActivity.this, AccountActivity.class));
									}
								});
							}
						} else {
							// Reached only when both the response and the cache are empty.
							showToastShort(getResources().getString(R.string.Failed_user_information));// 数据异常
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
	
	/** 获取银行提现信息 */
	private void getBankTXInfo(final boolean isLoad) {
		// isLoad true only refreshes the bank label, as on first load. false also opens
		// MyBankCardActivity or the bind-card prompt. The same flag is also passed as the
		// request's last argument.
		try {
			RequestBean rb = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			rb.setRequestDataMap(map);
			rb.setContext(MySettingActivity.this);
			rb.setKey("walletsMoneygetInWalletInfo");

			serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback() {

				@Override
				public void processData(int paramInt, Object paramObject, String data) {
					try {
						if (paramInt == 200 && Utility.isNotNull(data)) {
							String dataNew = Des2.decodeValue(data);

							 
							BankTXInfoParserBean bankTXInfo = new Gson().fromJson(dataNew, BankTXInfoParserBean.class);
							if (bankTXInfo.getCode() == 100) {
								// A card counts as bound only when data is present and acct_num is
								// non-empty; otherwise the label is cleared.
								if (bankTXInfo.getData() != null && Utility.isNotNull(bankTXInfo.getData().getAcct_num())) {
									// Shows the bank name plus the last four characters of the
									// account number. For example, acct_num "6222021234567890"
									// gives "(尾号7890)". A value shorter than four characters makes
									// substring throw, and the catch below logs it.
									bankTV.setText(bankTXInfo.getData().getBank_name() + "(尾号"
											+ bankTXInfo.getData().getAcct_num().substring(bankTXInfo.getData().getAcct_num().length() - 4) + ")");
									if (!isLoad) {
										startActivity(new Intent(MySettingActivity.this, MyBankCardActivity.class));
									}
								} else {
									bankTV.setText("");
									if (!isLoad) {
										// KEY_FROM 25 is passed to the add-bank screen after the
										// user confirms the notice.
										currentDialog = customDialog.showNoticeDialog(MySettingActivity.this, "请先绑定银行卡", "确　定", new View.OnClickListener() {

											@Override
											public void onClick(View v) { 
												currentDialog.dismiss();
												startActivity(new Intent(MySettingActivity.this, WalletAddBankActivity.class).putExtra("KEY_FROM", 25));
											}
										});
									}
								}
							} else {
								// A code other than 100 shows the server's own message.
								showToastShort(bankTXInfo.getMsg());
							}

						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}

			}, isLoad);

		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}


	/**
	 * Same request as doCheck, but it only refreshes the cached user info and the displayed name.
	 */
	private void getData() {
		try {
			RequestBean rb = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			
			rb.setRequestDataMap(map);
			rb.setContext(MySettingActivity.this);
			rb.setKey("totalTotalappuserinfo");

			/* 获取返回数据 */
			serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback() {

				@Override
				public void processData(int paramInt, Object paramObject, String data) {

					try {
						// As in doCheck, the status code is not checked. A non-empty body updates
						// both the cache and the name, and an empty body shows the failure toast
						// without touching the cache.
						if (Utility.isNotNull(data)) {
							String dataNew = Des2.decodeValue(data);

							Utility.saveStringToMainSP(MySettingActivity.this, "SP_MAIN_CACHE_USER_INFO", dataNew);

							UserInfoParserBean userInfo = new Gson().fromJson(dataNew, UserInfoParserBean.class);
							nameTV.setText(userInfo.getRealname());
						} else {
							showToastShort(getResources().getString(R.string.Failed_user_information));// 数据异常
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
}
