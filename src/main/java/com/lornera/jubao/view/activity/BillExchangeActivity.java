/*
 * Runs the phone-credit exchange screen: the user picks an amount from a grid built from cached
 * config, enters a phone number and submits. getData fills the grid and the default amount from
 * config entries of type 9. On submit, validate checks the input locally, doCheck fetches the
 * user's profile and confirms mobile, real name and card number are all set, and only then does
 * commitScore send the exchange. The server's reply code picks a toast, a dialog that leads to
 * another screen, or a success dialog that sets RESULT_OK and finishes.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.BillExchangeAdapter;
import com.lornera.jubao.domain.ConfigParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;
import com.lornera.jubao.view.custom.UnScrollGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public class BillExchangeActivity extends BaseActivity {
	private EditText edtPhoneNum;
	private UnScrollGridView gridView;
	private Button commitBtn;
	private BillExchangeAdapter adapter = null;
	private List<String> list = new ArrayList<String>();
	CustomDialog customDialog = null;
	private String billStr = "";
	/**
	 * Points limit passed in through the KEY_INFO extra, defaulting to 0; validate rejects any
	 * amount above it.
	 */
	private int fee = 0;
	/**
	 * Filled in parallel by getData: nums holds the raw amounts, and moneys holds the same amounts
	 * as grid labels with the unit suffix.
	 */
	private int[] nums;
	private String[] moneys;
	/**
	 * Selected amount sent as "number"; it starts at nums[0] and changes with each grid tap.
	 */
	private int money = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_bill_exchange);
		edtPhoneNum = (EditText) $(R.id.bill_excharge_et_tel);
		commitBtn = (Button) $(R.id.bill_excharge_btn_commit);
		gridView = (UnScrollGridView) $(R.id.bill_excharge_gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				adapter.setCurrPosition(position);
				adapter.notifyDataSetChanged();
				billStr = list.get(position).toString();
				// Drops the last character (the unit) and trims, so the label "50 元" becomes "5" +
				// "0 " → 50. This depends on the label format built in getData.
				money = Integer.valueOf(billStr.substring(0, billStr.length() - 1).trim());
			}
		});
		edtPhoneNum.addTextChangedListener(new telTextWatcher());
	}

	@Override
	protected void initData() {
		// getData must run before the adapter is built, because it fills list in place; if the
		// config has no amounts, the grid stays empty and money stays 0.
		fee = getIntent().getIntExtra("KEY_INFO", 0);
		customDialog = new CustomDialog(this);
		showBackBtn();
		setTitle("兑换话费");
		getData();
		if (list.size() > 0) {
			billStr = list.get(0).trim();
		}
		adapter = new BillExchangeAdapter(this, list);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bill_excharge_btn_commit:
			if (validate()) {
				doCheck();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and only the first failure is toasted: empty phone, length other than
	 * 11, no amount chosen, then amount above fee. For example, money 50 with fee 30 stops at the
	 * fourth check.
	 */
	private boolean validate() {
		boolean isPass = false;
		try {
			if (Utility.isNull(edtPhoneNum.getText().toString())) {
				showToastShort("请输入正确的手机号");
			} else if (edtPhoneNum.length() != 11) {
				showToastShort("手机号格式异常");
			} else if (money <= 0) {
				showToastShort("请选择兑换的话费金额");
			} else if (money > fee) {
				showToastShort("您的积分不足以兑换" + money + "元话费");
			} else {
				isPass = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return isPass;
	}
	
	

	/**
	 * 验证个人信息是否填写完整
	 */
	private void doCheck() {
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();

			requestDataMap.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));

			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setKey("totalTotalappuserinfo");
			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>() {
						@Override
						public void processData(int returnCode, Object object, String rsp) {
							try {
								String userInfo = "";
								if (Utility.isNotNull(rsp)) {
									userInfo = Des2.decodeValue(rsp);
									// Caches the fresh profile under SP_MAIN_CACHE_USER_INFO, so a
									// later empty response can fall back to it.
									Utility.saveStringToMainSP(BillExchangeActivity.this, "SP_MAIN_CACHE_USER_INFO", userInfo);
								} else {
									userInfo = Utility.getStringFromMainSP(BillExchangeActivity.this, "SP_MAIN_CACHE_USER_INFO");
								}

								if (Utility.isNotNull(userInfo)) {
									UserInfoParserBean userInfoBean = new Gson().fromJson(userInfo, UserInfoParserBean.class);
									boolean isHasPersonalData = true;
									if (Utility.isNull(userInfoBean.getMobile())) {
										isHasPersonalData = false;
									}
									if (Utility.isNull(userInfoBean.getRealname())) {
										isHasPersonalData = false;
									}
									if (Utility.isNull(userInfoBean.getCard_number())) {
										isHasPersonalData = false;
									}
									if (isHasPersonalData) {
										commitScore();
									} else {
										currentDialog = customDialog.showNoticeDialog(BillExchangeActivity.this, "请先去我的账户设置完善个人信息", "确　定", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												currentDialog.dismiss();
												startActivity(new Intent(BillExchangeActivity.this, AccountActivity.class));
											}
										});
									}
								} else {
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
	 * 提交话费兑换
	 */
	private void commitScore() {
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();

			requestDataMap.put("uid",Des2.encode( Utility.getCurrentAccount(this).getCustomerId()));
			requestDataMap.put("mobile",Des2.encode( edtPhoneNum.getText().toString()));
			requestDataMap.put("number",Des2.encode( String.valueOf(money)));

			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setKey("totalTotalappExchangeFee");
			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>() {
				@Override
				public void processData(int returnCode, Object object, String rsp) {
					try {
						if (Utility.isNotNull(rsp)) {
							String data = Des2.decodeValue(rsp);
							if (data.equals("101")) {
								showToastShort("参数不符合规则");
							} else if (data.equals("102")) {
								showToastShort("时间戳和加密串不匹配");
							} else if (data.equals("103")) {
								showToastShort("没有足够的积分充值提交的充值金额");
							} else if (data.equals("104")) {
								currentDialog = customDialog.showNoticeDialog(BillExchangeActivity.this, "离兑换只差一步啦！请完成银行卡认证再来吧", "马上去", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										currentDialog.dismiss();
										startActivity(new Intent(BillExchangeActivity.this, WalletAddBankActivity.class).putExtra("KEY_FROM", 25));
									}
								});
							} else if(data.equals("200")){//兑换成功
								// RESULT_OK is set before the success dialog appears, so the
								// caller gets it even if the dialog is closed some other way. The
								// success dialog also shows the label of the chosen amount
								// (billStr).
								setResult(RESULT_OK);
								// Replaces the shared customDialog; its dismiss inside the click
								// handler below closes this success dialog.
								customDialog = new CustomDialog(BillExchangeActivity.this);
								customDialog.showBillExchangeSuccessDialog(billStr, new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										customDialog.dismiss();
										finish();
									}
								});
							} else {
								showToastShort("提交申请失败！");
							}
						} else {
							showToastShort("提交申请失败！");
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
	 * Parses the SP_MAIN_CONFIG JSON and reads each type 9 entry's contents as a JSON array of
	 * integers. If more than one type 9 entry exists, nums and moneys keep only the last one,
	 * while list gets the labels from every one of them. Any parse failure is printed and leaves
	 * whatever was filled so far.
	 */
	private void getData() {
		try {
			ConfigParserBean configBean = new Gson().fromJson(Utility.getStringFromMainSP(BillExchangeActivity.this, "SP_MAIN_CONFIG"), ConfigParserBean.class);
			if (configBean != null && configBean.getContent() != null && configBean.getContent().size() > 0) {
				for (int i = 0; i < configBean.getContent().size(); i++) {
					switch (configBean.getContent().get(i).getType()) {
					case 9:
						if (Utility.isNotNull(configBean.getContent().get(i).getContents())) {
							String moneyArray = configBean.getContent().get(i).getContents();
							if (Utility.isNotNull(moneyArray)) {
								JSONArray moneyJsonArray = new JSONArray(
										moneyArray);
								nums = new int[moneyJsonArray.length()];
								moneys = new String[moneyJsonArray.length()];
								for (int j = 0; j < moneyJsonArray.length(); j++) {
									nums[j] = moneyJsonArray.getInt(j);
									moneys[j] = moneyJsonArray.getInt(j) + " 元";
									list.add(moneys[j]);
									Log.i(TAG, "话费兑换  " + nums[j] + ":" + moneys[j]);
								}
							}
						}
						break;
					default:
						break;
					}
				}
			}
			if (moneys != null && moneys.length > 0) {
				money = nums[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes the commit button active only while the phone field has text, by setting or clearing
	 * both its selected state and its click listener; onClick therefore never runs for an empty
	 * field.
	 */
	class telTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			if (arg0.length() > 0) {
				commitBtn.setSelected(true);
				commitBtn.setOnClickListener(BillExchangeActivity.this);
			} else {
				commitBtn.setSelected(false);
				commitBtn.setOnClickListener(null);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}
		
	}
}
