/*
 * Lets the user add a bank card (KEY_FROM 10) or open an account (KEY_FROM 20) by choosing a bank,
 * entering a card number and phone, and confirming with an SMS code. initData sets titles from
 * `from`, restores any running code countdown and calls getBankList. That request either fills the
 * bank menu and shows the form through setContent, or shows a notice and leaves the screen.
 * getCode stores the code response JSON and request time in main shared preferences and starts the
 * 60-second countdown in handler. commit reads that stored JSON and sends it with the form fields.
 * Request values go through Des2.encode and responses through Des2.decodeValue.
 */
package com.lornera.jubao.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.SpinnerMenuAdapter;
import com.lornera.jubao.domain.BankInfoParserBean;
import com.lornera.jubao.domain.HXCodeParserBean;
import com.lornera.jubao.domain.SimpleParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 添加银行卡信息
 */
public class AddBankCardInfoActivity extends BaseActivity{
	private ScrollView sv;
	// 头信息
	private TextView nameTV, idTV, cardTypeLabelTV, cardTypeTV;
	//开户行信息
	private LinearLayout cardTypeLayout; 
	//银行卡信息
	private EditText cardNumET, phoneET, codeET;
	//确认信息
	private Button sendCodeBtn, commitBtn;
	//基金业务协议
	private CheckBox cb;
	private TextView cbLableTV;
	//弹窗
	private CustomDialog customDialog;
	//页面来源码
	private int from = 10;
	//发送验证码的网络请求倒计时
	private int currentCount = 0;
	/**
	 * Gates every change to the send-code button text. It stays false until getCode succeeds on
	 * this screen, so a countdown restored in initData runs without changing the label, though
	 * send-code clicks are still refused while it runs.
	 */
	private boolean showChanges = false;
	
	/**
	 * Parsed in initData from the cached user JSON and read by setContent for the name and ID
	 * number.
	 */
	private UserInfoParserBean userBean;
	/**
	 * Bank names in the same order as bankList, so a menu position indexes both arrays.
	 */
	private String []bankArray;
	private List<BankInfoParserBean> bankList;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_addbankcardinfo);
		
		sv = (ScrollView) findViewById(R.id.add_bankcard_info_sv);
		//头信息
		nameTV = (TextView) findViewById(R.id.add_bankcard_info_tv_name);
		idTV = (TextView) findViewById(R.id.add_bankcard_info_tv_id);
		//开户行信息
		cardTypeLayout = (LinearLayout) findViewById(R.id.add_bankcard_info_layout_card_type);
		cardTypeLabelTV = (TextView) findViewById(R.id.add_bankcard_info_label_card_type);
		cardTypeTV = (TextView) findViewById(R.id.add_bankcard_info_tv_card_type);
		//银行卡信息
		cardNumET = (EditText) findViewById(R.id.add_bankcard_info_et_card_num);
		phoneET = (EditText) findViewById(R.id.add_bankcard_info_et_phone);
		codeET = (EditText) findViewById(R.id.add_bankcard_info_et_code);
		//确认信息
		sendCodeBtn = (Button) findViewById(R.id.add_bankcard_info_btn_send_code);
		cb = (CheckBox) findViewById(R.id.add_bankcard_info_cb);
		cbLableTV = (TextView) findViewById(R.id.add_bankcard_info_cb_label);
		commitBtn = (Button) findViewById(R.id.add_bankcard_info_btn_commit);
		
		// onClick dispatches all four clicks by view id.
		cardTypeLayout.setOnClickListener(this);
		sendCodeBtn.setOnClickListener(this);
		cbLableTV.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			customDialog = new CustomDialog(this);
			// Defaults to 10 when the extra is absent. Any value other than 10 or 20 leaves the
			// title unset, omits businesstype in commit and shows no result toasts.
			from =  getIntent().getIntExtra("KEY_FROM", 10);
			showBackBtn();
			switch (from) {
			case 10:
				setTitle("添加银行卡");
				cardTypeLabelTV.setText("选择银行　　　");
				break;
			case 20:
				setTitle("聚宝金开户");
				cardTypeLabelTV.setText("开户行　　　　");
				break;

			default:
				break;
			}
			// The agreement box starts checked; commit is refused if the user unchecks it.
			cb.setChecked(true);
			//格式化银行卡号：每4位显示一个空格
			cardNumET.addTextChangedListener(new TextWatcher() {
				
				// Rebuilds the text from its non-space characters, inserting a space whenever the
				// digits collected so far are a multiple of 4. For example "123456789" becomes
				// "1234 5678 9". setText fires this watcher again, but the second pass finds
				// content equal to newStr and stops. setSelection puts the cursor at the end.
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String content = s.toString();
					if(Utility.isNotNull(content)){
						String newStr = "";
						for (int i = 0; i < content.length(); i++) {
							if(content.charAt(i) != ' '){
								if(newStr.length() > 0){
									if(newStr.replace(" ", "").length()%4 == 0){
										newStr += " ";
									}
								}
								newStr += content.charAt(i);
							}
						}
						
						if(!content.equals(newStr)){
							cardNumET.setText(newStr);
							cardNumET.setSelection(newStr.length());
							return;
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) { }
				
				@Override
				public void afterTextChanged(Editable s) { }
			});
			
			// 读取缓存的用户信息
			String userInfo = Utility.getStringFromMainSP(this,
					"SP_MAIN_CACHE_USER_INFO");
			userBean = new Gson().fromJson(userInfo, UserInfoParserBean.class);
			
			//验证码倒计时
			String lastTimeStr = Utility.getStringFromMainSP(this, "SP_MAIN_LAST_VERIFY_TIME");
			if(Utility.isNotNull(lastTimeStr)){
				// Resumes a countdown started less than 60 s ago. For example, a request 15,500 ms
				// ago gives 15,500 / 1000 = 15 and currentCount = 60 - 15 = 45.
				long lastTime = Long.valueOf(lastTimeStr);
				long currentTime = new Date().getTime();
				if(currentTime - lastTime < 60000L){
					currentCount = 60 - (int)((currentTime - lastTime) / 1000L);
					startCount();
				}
			}
			
			getBankList();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Removing pending what=0 messages before scheduling keeps a single tick in flight, so
	 * repeated calls do not speed up the countdown.
	 */
	private void startCount() {
		if (showChanges) {
			sendCodeBtn.setText("请稍候 (" + currentCount + ")");
		}
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 1000L);
	}

	// 倒计时
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each tick lowers the count by one and reschedules while it stays positive. From
				// 60 the label shows 60 down to 1; the tick that reaches 0 restores "发送验证码" and
				// stops.
				currentCount--;
				if (currentCount > 0) {
					if (showChanges) {
						sendCodeBtn.setText("请稍候 (" + currentCount + ")");
					}
					handler.sendEmptyMessageDelayed(0,
							1000L);
				} else {
					if (showChanges) {
						sendCodeBtn.setText("发送验证码");
					}
					handler.removeMessages(0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Strips the spaces the watcher inserts, giving the digits that validate checks and the
	 * requests send.
	 */
	private String getCardNum() {
		String num = cardNumET.getText().toString();
		if (Utility.isNotNull(num)) {
			num = num.replace(" ", "");
		}
		return num;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bankcard_info_layout_card_type:
			// Choosing a bank stores its name as the text and its code as the tag. getCode and
			// commit read the tag through String.valueOf.
			popupWindow = ViewUtil.showMenuDown(this, cardTypeLayout, 0, 0,
					new SpinnerMenuAdapter(this, bankArray), new AdapterView.OnItemClickListener() { 
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							popupWindow.dismiss();
							cardTypeTV.setText(bankList.get(position).getBankName());
							cardTypeTV.setTag(bankList.get(position).getBankCode());
							// 重新选择银行时，银行卡号置空
							cardNumET.setText("");
						} });
			break;
		case R.id.add_bankcard_info_btn_send_code:
			if (validate()) {
				// A positive count means a countdown is running, including one restored from the
				// saved request time, so no new code is requested.
				if (currentCount > 0) {
					showToastShort(getResources().getString(R.string.please_wait_for)
							+ " " + currentCount + " "+ getResources().getString(R.string.to_get_veri_code));
				} else {
					getCode();
				}
			}
			break;
		case R.id.add_bankcard_info_cb_label:
			Intent intent = new Intent(this, WebPageActivity.class)
			.putExtra("KEY_TITLE", "基金业务协议");
			// The agreement page is loaded in WebPageActivity from the host_url_yj string resource
			// plus a fixed path.
			intent.putExtra("KEY_URL", getString(R.string.host_url_yj) + "mobile/app/fundrule.php");
			startActivity(intent);
			break;
		case R.id.add_bankcard_info_btn_commit:
			// Commit needs a valid form, a non-empty code and the agreement box checked. commit
			// itself also needs a code response saved by getCode.
			if (validate()) {
				// 先验证验证码
				if (Utility.isNull(codeET.getText().toString())) {
					showToastShort("请输入验证码");
					return;
				}
				if (!cb.isChecked()) {
					showToastShort("请选择是否阅读并接受《基金业务协议》");
					return;
				}
				commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in order and toasts only the first failure. The phone is checked for length 11
	 * only, and the card number only for being non-empty.
	 */
	private boolean validate() {
		boolean result = false;
		if (Utility.isNull(cardTypeTV.getText().toString())) {
			showToastShort("请选择所属银行");
		} else if (Utility.isNull(getCardNum())) {
			showToastShort("请输入银行卡号");
		} else if (Utility.isNull(phoneET.getText().toString())) {
			showToastShort("请输入手机号");
		} else if (phoneET.getText().toString().length() != 11) {
			showToastShort("手机号格式错误");
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Runs only after the bank list parses, so the name, ID and form become visible together.
	 */
	private void setContent() {
		nameTV.setText(userBean.getRealname());
		idTV.setText(Utility.getIdNumFormat(userBean.getCard_number()));
		//设置内容
		sv.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the customer id and product id. A decoded reply starting with "{" is a status object.
	 * Status 1 prompts binding a withdrawal card; any other status toasts its error and leaves.
	 * Any other reply is parsed as a bank array.
	 */
	private void getBankList() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("product_id", Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappbindbankshow");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode, Object data,
								String result) {
							try {
								if (statusCode == 200) {
									if (Utility.isNotNull(result)) {
										result = Des2.decodeValue(result);
										if(result.trim().startsWith("{")){
											SimpleParserBean spb = new Gson().fromJson(result, SimpleParserBean.class);
											if(spb.getStatus() == 1){
												currentDialog = customDialog
														.showNoticeDialog(AddBankCardInfoActivity.this, "请先绑定提现银行卡",
																"确　定", new View.OnClickListener() {
																    @Override
																    public void onClick(View v) {
																    	startActivity(new Intent(AddBankCardInfoActivity.this, WalletAddBankActivity.class).putExtra("KEY_FROM", 25));
																    	// cancel fires the OnCancelListener below, so this
																    	// screen closes via back() right after opening the
																    	// wallet screen. Dismissing the dialog by cancelling
																    	// also leaves the screen.
																    	currentDialog.cancel();
																    }
																});
												currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { 
												        @Override
												        public void onCancel(DialogInterface dialog) {
												            back();
												        } });
											} else {
												showToastShort(spb.getErrorMessage());
												back();
											}
										} else {
											bankList = new Gson().fromJson(result, new TypeToken<ArrayList<BankInfoParserBean>>() {
											}.getType());
											// The names array is filled in list order, which keeps
											// menu positions in step with bankList.
											bankArray = new String[bankList.size()];
											for (int i = 0; i < bankList.size(); i++) {
												bankArray[i] = bankList.get(i).getBankName();
											}
											setContent();
										}
									} else {
										showToastShort("获取信息失败");
										back();
									}
								} else {
									showToastShort("获取信息失败");
									back();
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
	 * Requests a code for the chosen bank code, phone and card number. Status 0 means success;
	 * other statuses toast the server message or a generic failure.
	 */
	private void getCode() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("product_id", Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("bank_code", Des2.encode(String.valueOf(cardTypeTV.getTag())));
			map.put("mobileno", Des2.encode(phoneET.getText().toString()));
			map.put("depositacct", Des2.encode(getCardNum()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappjianquan");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode, Object data,
								String result) {
							try {
								if (statusCode == 200) {
									if (Utility.isNotNull(result)) {
										result = Des2.decodeValue(result);
										HXCodeParserBean bean = new Gson().fromJson(result, HXCodeParserBean.class);
										if(bean.getStatus() == 0){
											showToastShort(R.string.veri_code_success);
											// The whole decoded reply is kept because commit later
											// reads needConfirm, needCheckMobileNo and
											// applicationNo from it. It stays in preferences after
											// this screen closes, so a later commit can use a
											// reply from an earlier session.
											Utility.saveStringToMainSP(AddBankCardInfoActivity.this, "SP_MAIN_HX_CODE", result);
											//保存本次请求时间，以便验证码倒计时
											Utility.saveStringToMainSP(AddBankCardInfoActivity.this, "SP_MAIN_LAST_VERIFY_TIME", String.valueOf(new Date().getTime()));
											currentCount = 60;
											// Turns on label updates so startCount shows the
											// count.
											showChanges = true;
											startCount();
										} else {
											if(Utility.isNotNull(bean.getErrorMessage())){
												showToastShort(bean.getErrorMessage());
											} else {
												showToastShort("获取验证码失败");
											}
										}
									} else {
										showToastShort("获取验证码失败");
									}
								} else {
									showToastShort("获取验证码失败");
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
								showToastShort("获取验证码失败");
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Sends the form fields, typed code and the three values from the stored code reply.
	 * businesstype is "tiecard" for from 10 and "openaccount" for from 20. Without a stored reply
	 * it only asks the user to send a code first.
	 */
	private void commit() {
		try {
			String codeJson = Utility.getStringFromMainSP(this, "SP_MAIN_HX_CODE");
			if(Utility.isNotNull(codeJson)){
				HXCodeParserBean codeBean = new Gson().fromJson(codeJson, HXCodeParserBean.class);
				RequestBean bean = new RequestBean();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				switch (from) {
				case 10:
					map.put("businesstype", Des2.encode("tiecard"));
					break;
				case 20:
					map.put("businesstype", Des2.encode("openaccount"));
					break;

				default:
					break;
				}
				map.put("product_id", Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));
				map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
				map.put("bank_code", Des2.encode(String.valueOf(cardTypeTV.getTag())));
				map.put("mobileno", Des2.encode(phoneET.getText().toString()));
				map.put("depositacct", Des2.encode(getCardNum()));//存款账号
				map.put("verifyCode", Des2.encode(codeET.getText().toString()));
				map.put("needConfirm", Des2.encode(codeBean.getNeedConfirm()));
				map.put("needCheckMobileNo", Des2.encode(codeBean.getNeedCheckMobileNo()));
				map.put("apl_No", Des2.encode(codeBean.getApplicationNo()));
				bean.setRequestDataMap(map);
				bean.setContext(this);
				bean.setKey("fundplatformHxfundappbindbank");
				serverDataManager.getDataFromServerSoapMagento(bean,
						new DataCallback<Object>() {
							@Override
							public void processData(int statusCode, Object data,
									String result) {
								try {
									if (statusCode == 200) {
										if (Utility.isNotNull(result)) {
											result = Des2.decodeValue(result);
											// A non-empty raw reply that decodes to an empty
											// string counts as failure.
											if(Utility.isNull(result)){
												switch (from) {
												case 10:
													showToastShort("添加银行卡失败");
													break;
												case 20:
													showToastShort("聚宝金开户失败");
													break;

												default:
													break;
												}
											} else {
												SimpleParserBean bean = new Gson().fromJson(result, SimpleParserBean.class);
												if(bean.getStatus() == 0){
													switch (from) {
													case 10:
														showToastShort("添加银行卡成功！");
														// RESULT_OK tells the caller the bind or account
														// opening succeeded before this screen closes.
														setResult(RESULT_OK);
														back();
														break;
													case 20:
														showToastShort("聚宝金开户成功！");
														setResult(RESULT_OK);
														back();
														break;

													default:
														break;
													}
												} else {
													if(Utility.isNotNull(bean.getErrorMessage())){
														showToastShort(bean.getErrorMessage());
													} else {
														switch (from) {
														case 10:
															showToastShort("添加银行卡失败");
															break;
														case 20:
															showToastShort("聚宝金开户失败");
															break;

														default:
															break;
														}
													}
												}
											}
										} else {
											switch (from) {
											case 10:
												showToastShort("添加银行卡失败");
												break;
											case 20:
												showToastShort("聚宝金开户失败");
												break;

											default:
												break;
											}
										}
									} else {
										switch (from) {
										case 10:
											showToastShort("添加银行卡失败");
											break;
										case 20:
											showToastShort("聚宝金开户失败");
											break;

										default:
											break;
										}
									}
								} catch (Exception e) {
									LogTool.e(TAG, e);
								}
							}
						}, false);
			} else {
				showToastShort("请先点击发送验证码");
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void back() {
		// Setting -1 and removing queued ticks stops the countdown. If a tick is still delivered,
		// its decrement leaves the count at or below zero and the countdown stops there.
		currentCount = -1;// 终止倒计时
		handler.removeMessages(0);
		super.back();
	}
}
