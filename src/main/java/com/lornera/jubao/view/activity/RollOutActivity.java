/*
 * Redeems or transfers money out of a fund to a bank card, with fundType from the intent, 0 or 1,
 * choosing the JSON shape, the amount limit, the server key and how the reply is read. initData
 * reads the type and parses KEY_JSON into detailBean and bankBean, then fills in the card row, the
 * arrival-time text and the amount hint. The confirm button runs validate and then commit, which
 * sends the card, the chosen time index and the amount, each DES-encoded. On success the activity
 * stores change info, sets RESULT_OK and opens the success page with request code 0, whose OK
 * reply closes this page as well; request code 1 brings back a card chosen in the card page.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankCardParserBean;
import com.lornera.jubao.domain.RollOutHXParserBean;
import com.lornera.jubao.domain.RollOutParserBean;
import com.lornera.jubao.domain.SimpleParserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 转出赎回页面
 */
public class RollOutActivity extends BaseActivity {

	/**
	 * Defaults to 0 when the extra is absent; only the values 0 and 1 have branches.
	 */
	private int fundType;

	private LinearLayout contentLayout;
	private LinearLayout getTimeLayout;
	private TextView getTimeTV;
	// 选中的选择赎回到账时间的索引
	private int currentSelIndex = -1;
	private RelativeLayout relBankManager;
	private TextView tvBankName, tvBankCardNum;
	private ImageView arrowIV; // 更多按钮箭头
	private EditText inputET;
	private Button commitBtn;
	/**
	 * For type 0 this is the same object as bankBean; for type 1 it is the parsed wrapper holding
	 * the list of banks.
	 */
	private RollOutParserBean detailBean;
	private BankCardParserBean bankBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_roll_out);
		contentLayout = (LinearLayout) findViewById(R.id.roll_out_content_layout);

		getTimeTV = (TextView) findViewById(R.id.roll_out_get_time);

		relBankManager = (RelativeLayout) findViewById(R.id.rel_bankManager);
		tvBankName = (TextView) findViewById(R.id.tv_thebankname);
		tvBankCardNum = (TextView) findViewById(R.id.tv_tailNumber);
		arrowIV = (ImageView) findViewById(R.id.iv_nextpage);
		inputET = (EditText) findViewById(R.id.edt_inputMoney);
		commitBtn = (Button) findViewById(R.id.btn_comfirRollOut);

		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("转出赎回");

		fundType = getIntent().getIntExtra("KEY_FUND_TYPE", 0);
		inputET.addTextChangedListener(new EditChangedListener());

		// Only type 1 shows the arrow and makes the bank row open the card page.
		switch (fundType) {
		case 0:
			arrowIV.setVisibility(View.GONE);
			break;
		case 1:
			arrowIV.setVisibility(View.VISIBLE);
			relBankManager.setOnClickListener(this);
			break;
		}

		setInitData();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rel_bankManager:
				switch (fundType) {
				case 1:
					Intent intent = new Intent(RollOutActivity.this, AddBankCardActivity.class)
									.putExtra("KEY_PRODUCT_ID", getIntent().getStringExtra("KEY_PRODUCT_ID"))
									.putExtra("KEY_FUND_TYPE", fundType).putExtra("KEY_FROM", 23);
					// The card now in use is passed along so the card page knows which one is
					// bound.
					if (bankBean != null) {
						intent.putExtra("KEY_BIND_CARD_ID", bankBean.getId());
					}
					this.startActivityForResult(intent, 1);
					break;
				}
				break;
			case R.id.btn_comfirRollOut:
				if (validate()) {
					commit();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 验证参数合法性
	 */
	private boolean validate() {
		// Checks run in order: empty, above the limit, not positive. For example, with 100.00
		// available, an input of 150 shows "本次最多可转出100.00元". A parse failure, or a null bankBean
		// inside getCanRollOutMoney, is caught and logged, and the result stays false.
		boolean b = false;
		try {
			if (Utility.isNull(inputET.getText().toString())) {
				showToastShort("请输入转出金额");
			} else if (Double.parseDouble(inputET.getText().toString()) > Double.parseDouble(getCanRollOutMoney())) {
				showToastShort("本次最多可转出" + getCanRollOutMoney() + "元");
			} else if (Double.parseDouble(inputET.getText().toString()) <= 0) {
				showToastShort("转出金额需大于0");
			} else {
				b = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return b;
	}

	/**
	 * 获取可转出金额
	 */
	private String getCanRollOutMoney() {
		// Type 0 limits the amount to the card's default money and type 1 to its amount; any other
		// type gives "0". A null bankBean throws for types 0 and 1.
		String money = "0";
		switch (fundType) {
		case 0:
			money = bankBean.getDefault_money();
			break;
		case 1:
			money = bankBean.getAmount();
			break;
		}
		return money;
	}

	/**
	 * 设置初始数据
	 */
	private void setInitData() {
		String json = getIntent().getStringExtra("KEY_JSON");
		switch (fundType) {
		case 0:
			detailBean = new Gson().fromJson(json, RollOutParserBean.class);
			bankBean = detailBean;
			break;
		case 1:
			RollOutHXParserBean hBean = new Gson().fromJson(json, RollOutHXParserBean.class);
			// An empty or missing bank list leaves bankBean null, so setBankCard changes nothing
			// and validate fails.
			if (hBean.getBanks() != null && hBean.getBanks().size() > 0)
				bankBean = hBean.getBanks().get(0);
			detailBean = hBean;
			break;
		}
		// The card row and the arrival time are filled before the content layout is made visible.
		setBankCard();
		setContent();
		showRightBtn("说明", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(RollOutActivity.this, EarningsRuleActivity.class).putExtra("KEY_FUND_TYPE", fundType)
						.putExtra("KEY_FLAG", 1));
			}
		});
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置银行卡信息
	 */
	private void setBankCard() {
		if (bankBean != null) {
			tvBankName.setText(bankBean.getBank_name());
			// Only the last four characters are shown after five asterisks; for example,
			// "6222021234567890" becomes "*****7890". Four or fewer characters leave the label as
			// it was.
			if (Utility.isNotNull(bankBean.getAcc_sn()) && bankBean.getAcc_sn().length() > 4) {
				tvBankCardNum.setText("*****"
						+ bankBean.getAcc_sn().substring(bankBean.getAcc_sn().length() - 4, bankBean.getAcc_sn().length()));
			}
			inputET.setHint("可转出" + getCanRollOutMoney() + "元");
		}
	}

	/**
	 * 设置界面内容数据
	 */
	private void setContent() {
		if (detailBean != null) {
			currentSelIndex = -1;
			getTimeTV.setText("");
			// Picks the first entry containing "快速赎回"; for example, ["A", "B快速赎回"] gives index 1,
			// and with no match the index stays 0.
			if (detailBean.getChoose() != null && detailBean.getChoose().length > 0) {
				currentSelIndex = 0;
				for (int i = 0; i < detailBean.getChoose().length; i++) {
					if (detailBean.getChoose()[i].contains("快速赎回")) {
						currentSelIndex = i;
						break;
					}
				}
				setGetTimeData();
			}
		}
	}

	/**
	 * 设置赎回到账时间信息
	 */
	private void setGetTimeData() {
		getTimeTV.setText(detailBean.getChoose()[currentSelIndex]);
	}

	/**
	 * 获取预估到账时间
	 */
	private String getEndTime() {
		if (currentSelIndex < 0) {
			return "";
		}
		String choose = detailBean.getChoose()[currentSelIndex];
		int end = choose.indexOf("(");
		// Drops everything from the first "(" and turns 月 into "-" and removes 日; for example,
		// "10月23日(周五)" becomes "10-23".
		return (end >= 0 ? choose.substring(0, end) : choose).replace("月", "-").replace("日", "");
	}

	/**
	 * 提交转出数据
	 */
	private void commit() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The whole card object is serialized with Gson, and every value is encoded with Des2
			// before it is sent.
			map.put("data", Des2.encode(new Gson().toJson(bankBean)));
			map.put("type", Des2.encode(String.valueOf(currentSelIndex)));
			map.put("money", Des2.encode(inputET.getText().toString()));
			bean.setRequestDataMap(map);
			bean.setContext(RollOutActivity.this);
			switch (fundType) {
			case 0:
				bean.setKey("totalTotalappNewTakeoutFund");
				break;
			case 1:
				bean.setKey("fundplatformHxfundappNewTakeoutFund");
				break;
			}
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int statusCode, Object result, String json) {
					try {
						if (statusCode == 200) {
							if (Utility.isNotNull(json)) {
								// The reply is DES-decoded before it is read; a 200 status with an
								// empty body does nothing at all.
								json = Des2.decodeValue(json);
								switch (fundType) {
								case 0:
									// Type 0 counts as success only when the decoded reply is
									// exactly "1".
									if (json.equals("1")) {
										// Stores the KEY_PRICE extra and the current time in
										// milliseconds, joined by "|".
										Utility.saveStringToMainSP(RollOutActivity.this, "SP_MAIN_JUBAO_GOLD_CHANGE_INFO",
												getIntent().getStringExtra("KEY_PRICE") + "|" + new Date().getTime());
										setResult(RESULT_OK);
										// Request code 0 routes the success page's result to
										// onActivityResult, which closes this page; the start time
										// is formatted as "MM-dd HH:mm".
										startActivityForResult(new Intent(RollOutActivity.this, RollOutToSuccessActivity.class)
												.putExtra("KEY_START_TIME", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
												.putExtra("KEY_END_TIME",
														getEndTime())
												.putExtra("KEY_TITLE", bankBean.getBank_name() + "储蓄卡（" + tvBankCardNum.getText().toString() + "）入账预估时间"), 0);
									} else {
										showToastShort("转出失败");
									}
									break;
								case 1:
									// Type 1 replies carry a status: 1 is a failure that shows the
									// server's message if there is one, while 0 and 2 take the
									// success path; any other status does nothing.
									SimpleParserBean bean = (new Gson()).fromJson(json, SimpleParserBean.class);
									switch (bean.getStatus()) {
									case 1:
										if (Utility.isNotNull(bean.getErrorMessage())) {
											showToastShort(bean.getErrorMessage());
										} else {
											showToastShort("转出失败");
										}
										break;
									case 0:
									case 2:
										Utility.saveStringToMainSP(RollOutActivity.this, "SP_MAIN_JUBAO_GOLD_CHANGE_INFO",
												getIntent().getStringExtra("KEY_PRICE") + "|" + new Date().getTime());
										setResult(RESULT_OK);
										startActivityForResult(new Intent(RollOutActivity.this, RollOutToSuccessActivity.class)
												.putExtra("KEY_START_TIME", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
												.putExtra("KEY_END_TIME",
														getEndTime())
												.putExtra("KEY_TITLE", bankBean.getBank_name() + "储蓄卡（" + tvBankCardNum.getText().toString() + "）入账预估时间"), 0);
										break;
									}
									break;
								}
							}
						} else {
							showToastShort("转出失败");
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
						showToastShort("转出失败");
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
		// Request 0 means the success page has returned, so this page closes; request 1 means the
		// card page has returned a card as JSON in KEY_JSON.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				back();
				break;
			case 1:
				String json = data.getStringExtra("KEY_JSON");
				if (Utility.isNotNull(json)) {
					bankBean = new Gson().fromJson(json, BankCardParserBean.class);
					setBankCard();
				}
				break;
			}
		}
	}

	/**
	 * 去掉开头的小数点，并限制最多两位小数
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Leading dots are removed and anything after the second decimal place is cut off, for
			// example ".5" becomes "5" and "12.345" becomes "12.34". Each setText fires this
			// method again, and that second pass finds nothing more to change, which stops the
			// repeat; the cursor is moved to the end.
			if (s.length() > 0) {
				String str = inputET.getText().toString();
				if (str.startsWith(".")) {
					while (str.startsWith(".")) {
						str = str.substring(1);
					}
					inputET.setText(str);
					if (Utility.isNotNull(str)) {
						inputET.setSelection(str.length());
					}
					// Returning here skips the decimal check, but the setText above calls back in
					// and runs that check on the cleaned text.
					return;
				}
				if (str.contains(".")) {
					if (Utility.isNotNull(str.substring(str.indexOf(".") + 1))
							&& str.substring(str.indexOf(".") + 1).length() > 2) {
						str = str.substring(0, str.indexOf(".") + 3);
						inputET.setText(str);
						if (Utility.isNotNull(str)) {
							inputET.setSelection(str.length());
						}
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}
