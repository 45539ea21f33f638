/*
 * Lets the signed-in user claim mobile data traffic for a phone number. At start, initData wires
 * the screen and calls judgeGet, which sends the account mobile and the device id, each passed
 * through Des2.encode, to server key "flowFlowappjudgeget". The decoded reply is either one of
 * three bare codes, which show a toast and leave the screen, or JSON parsed into a
 * GetFlowParserBean for setContent. Tapping the button runs validate and then getFlow, whose reply
 * code updates the views or opens ReceiveTrafficPromptActivity. The button's click listener is
 * shared state: setContent and getFlow remove it to lock the button and re-attach it where
 * claiming may continue.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.GetFlowParserBean;

import java.util.LinkedHashMap;

public class GetTrafficActivity extends BaseActivity {
	
	/**
	 * Only setContent makes this layout visible, and only judgeGet's JSON reply reaches
	 * setContent.
	 */
	private LinearLayout contentLayout;
	private ImageView topIV;
	private TextView topTV;
	private EditText cdmaNumET;
	/**
	 * Read-only display of the number; after setContent exactly one of cdmaNumET and cdmaNumTV is
	 * visible.
	 */
	private TextView cdmaNumTV;
	private TextView noticeTV;
	private TextView rulesTV;
	private Button sureBtn;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_get_traffic);
		
		contentLayout = (LinearLayout) findViewById(R.id.get_traffic_content_layout);
		
		topIV = (ImageView) findViewById(R.id.get_traffic_top);
		topTV = (TextView) findViewById(R.id.get_traffic_once_tv);
		
		cdmaNumET = (EditText) findViewById(R.id.get_traffic_cdma_num_edt);
		cdmaNumTV = (TextView) findViewById(R.id.get_traffic_cdma_num_tv);
		
		noticeTV = (TextView) findViewById(R.id.get_traffic_prompt_tv);
		rulesTV = (TextView) findViewById(R.id.get_traffic_rules);
		sureBtn = (Button) findViewById(R.id.get_traffic_sure_btn);
		// The activity is the listener, so onClick handles the tap; later replies may detach it
		// with setOnClickListener(null).
		sureBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			showBackBtn();
			setTitle(R.string.get_traffic);
			
			// Sizes the banner from a 720 by 268 reference size.
			ViewUtil.autoLayoutParamsBy720(this, topIV, 720, 268);
			
			cdmaNumET.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Hides a shown notice once exactly 11 characters are present, matching
					// validate's length rule; it also fires when setContent fills the field with
					// setText.
					if (s.toString().length() == 11) {
						noticeTV.setVisibility(View.GONE);
					}
				}
			});
			
			rulesTV.setText("流量领取规则：\n"
					+ "1.流量可本人使用，也可转赠他人\n"
					+ "2.领取成功后，我们将在48小时内为您充值，充值信息以短信形式通知；月底最后三天内领取的流量将于下个月初为您充值。");
			
			// Called after the TextWatcher is attached, so a number filled in from the reply goes
			// through it.
			judgeGet();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Returns true only for non-empty input of exactly 11 characters; for example a 10-character
	 * entry shows the format notice and returns false.
	 */
	private boolean validate() {
		boolean allow = false;
		if (Utility.isNull(cdmaNumET.getText().toString())) {
			noticeTV.setText("提示：亲，请输入电信手机号码！");
			noticeTV.setVisibility(View.VISIBLE);
			
		} else if (cdmaNumET.getText().toString().length() != 11) {
			noticeTV.setText("提示：亲，手机号码格式错误！");
			noticeTV.setVisibility(View.VISIBLE);
			
		} else {
			noticeTV.setVisibility(View.GONE);
			
			allow = true;
		}
		return allow;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_traffic_sure_btn:
			if (validate()) {
				getFlow();
			}
			break;
		}
	}

	/**
	 * 判断是否可以领取手机流量
	 */
	private void judgeGet() {
		try {
			RequestBean rb = new RequestBean();
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			// "tel" is always the logged-in account's mobile, not the typed number.
			paramMap.put("tel", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			paramMap.put("device_id", Des2.encode(Utility.getImei(this)));
			rb.setRequestDataMap(paramMap);
			rb.setContext(this);
			rb.setKey("flowFlowappjudgeget");
			serverDataManager.getDataFromServerSoapMagento(rb,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object result, String json) {
							try {
								if (Utility.isNotNull(json)) {
									// The reply is decoded before the three bare codes are
									// compared, so those codes must match the decoded text
									// exactly.
									json = Des2.decodeValue(json);
									
									// Each of these codes shows its message and closes the screen
									// with back().
									if (json.equals("102")) {
										showToastShort("传入值不存在");
										back();
									} else if (json.equals("101")) {
										showToastShort("session参数不存在");
										back();
									} else if (json.equals("104")) {
										showToastShort("您并未注册或者注册时间并没在活动时间范围内");
										back();
									} else {
										GetFlowParserBean gfpb = new Gson().fromJson(json, GetFlowParserBean.class);
										
										setContent(gfpb);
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
	 * Two switches on the same code. The first chooses the input mode: code 1 keeps the number
	 * editable and prefilled with get_tel when data is present, and every other code shows it
	 * read-only. The second sets the button: 0, 3 and 4 lock it, and 1 keeps it active. Any other
	 * code leaves the button's text and listener as they were.
	 */
	private void setContent(GetFlowParserBean gfpb) {
		try {
			noticeTV.setVisibility(View.GONE);
			
			switch (gfpb.getCode()) {
			case 1:
				if (gfpb.getData() != null) {
					cdmaNumET.setText(gfpb.getData().getGet_tel());
					// Puts the cursor after the prefilled number.
					cdmaNumET.setSelection(gfpb.getData().getGet_tel().length());
				} else {
					cdmaNumET.setText("");
				}
				cdmaNumET.setVisibility(View.VISIBLE);
				cdmaNumTV.setText("");
				cdmaNumTV.setVisibility(View.GONE);
				break;
			default:
				cdmaNumET.setText("");
				cdmaNumET.setVisibility(View.GONE);
				if (gfpb.getData() != null) {
					cdmaNumTV.setText(gfpb.getData().getGet_tel());
				} else {
					cdmaNumTV.setText("");
				}
				cdmaNumTV.setVisibility(View.VISIBLE);
				break;
			}
			
			// Shows the amount already claimed whenever data is present; code 1 without data
			// overwrites this below with the entry prompt.
			if (gfpb.getData() != null) {
				topTV.setText("您已成功领取了" + gfpb.getData().getGetflow() + "M流量");
			}
			
			switch (gfpb.getCode()) {
			case 0:
				sureBtn.setText("已领取");
				// Removing the listener makes the button inert, so onClick cannot start another
				// claim.
				sureBtn.setOnClickListener(null);
				break;
			case 1:
				if (gfpb.getData() != null) {
					sureBtn.setText("继续领取");
				} else {
					topTV.setText("请输入手机号领取流量哦！");
					sureBtn.setText("领　取");
				}
				sureBtn.setOnClickListener(this);
				break;
			case 3:
				sureBtn.setText("活动结束");
				sureBtn.setOnClickListener(null);
				break;
			case 4:
				sureBtn.setText("领取次数超限");
				sureBtn.setOnClickListener(null);
				break;
			}
			
			contentLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 领取流量
	 */
	private void getFlow() {
		try {
			RequestBean rb = new RequestBean();
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			paramMap.put("tel", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			// "get_tel" is the number typed by the user, sent alongside the account mobile.
			paramMap.put("get_tel", Des2.encode(cdmaNumET.getText().toString()));
			paramMap.put("device_id", Des2.encode(Utility.getImei(this)));
			rb.setRequestDataMap(paramMap);
			rb.setContext(this);
			rb.setKey("flowFlowappgetflow");
			serverDataManager.getDataFromServerSoapMagento(rb,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object result, String json) {
							try {
								if (Utility.isNotNull(json)) {
									json = Des2.decodeValue(json);
									if (json.equals("102")) {
										showToastShort("传入值不存在");
										back();
									} else if (json.equals("101")) {
										showToastShort("session参数不存在");
										back();
									} else if (json.equals("104")) {
										showToastShort("您并未注册或者注册时间并没在活动时间范围内");
										back();
									} else {
										GetFlowParserBean gfpb = new Gson().fromJson(json, GetFlowParserBean.class);
										// Code 1 is a successful claim: the screen switches to
										// read-only mode, the button locks, and the prompt screen
										// opens with KEY_STATUS true plus KEY_VALUE when data is
										// present. Code 2 clears the field but leaves the button
										// active for another entry. Codes 3 and 4 only show a
										// toast.
										switch (gfpb.getCode()) {
										case 1:
											cdmaNumET.setText("");
											cdmaNumET.setVisibility(View.GONE);
											if (gfpb.getData() != null) {
												cdmaNumTV.setText(gfpb.getData().getGet_tel());
												// 为topTV重新置值是为在第一次领取成功后页面提示会变成已领取多少流量
												topTV.setText("您已成功领取了" + gfpb.getData().getGetflow() + "M流量");
											} else {
												cdmaNumTV.setText("");
											}
											cdmaNumTV.setVisibility(View.VISIBLE);
											sureBtn.setText("已领取");
											sureBtn.setOnClickListener(null);
											Intent intent = new Intent(GetTrafficActivity.this, ReceiveTrafficPromptActivity.class).putExtra("KEY_STATUS", true);
											if (gfpb.getData() != null) {
												intent.putExtra("KEY_VALUE", gfpb.getData().getGetflow());
											}
											startActivity(intent);
											break;
										case 2:
											cdmaNumET.setText("");
											showToastShort("仅限电信手机号领取！");
											break;
										case 3:
											showToastShort("5万份流量已领取完毕，活动结束，感谢您的参与！");
											break;
										case 4:
											showToastShort("超出同一手机可重复领取次数上限！");
											break;
										default:
											// Any code not listed opens the prompt screen without
											// extras.
											startActivity(new Intent(GetTrafficActivity.this, ReceiveTrafficPromptActivity.class));
											break;
										}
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
}
