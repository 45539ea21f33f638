/*
 * Screen for moving money into a fund, with two modes chosen by the KEY_FUND_TYPE extra (0 or 1).
 * initData reads the mode, and setInitData parses the KEY_JSON extra into detailBean and bankBean,
 * which setBankCard and setContent then show. On confirm, validate checks the amount against
 * detailBean's minimum, and commit sends the card JSON and the amount, each encoded with Des2,
 * under a request key picked by mode. A success reply stores a change marker in main preferences
 * and opens a success screen; when that screen returns RESULT_OK, this one closes. In mode 1 the
 * card row opens a card picker whose returned JSON replaces bankBean.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankCardParserBean;
import com.lornera.jubao.domain.RollInHXParserBean;
import com.lornera.jubao.domain.RollInParserBean;
import com.lornera.jubao.domain.SimpleParserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class IntoMoneyActivity extends BaseActivity{

	private LinearLayout contentLayout;
	private RelativeLayout	relBankManagers;
	private ImageView bankIcon;
	private TextView tvIntoBankName;						//银行名
	private TextView tvIntoTailNumber;						//银行尾号
	private ImageView arrowIV;								//箭头
	private TextView tvVipRules;							//vip规则
	private EditText inputET;								//输入金额
	private Button commitBtn;								//转入按钮
	private TextView tvIntoTime;							//转入时间
	/**
	 * Values other than 0 or 1 match no switch case, so the arrow is untouched, no beans are
	 * parsed and commit sets no request key.
	 */
	private int fundType;									//HX为1,汇聚宝为0
	
	private SyncImageLoader syncImageLoader;				//加载银行图标
	private BankCardParserBean bankBean;					//转入银行卡信息
	/**
	 * Shared by validate (minimum amount), setContent and the success path (end time). In mode 0
	 * the same object is also bankBean.
	 */
	private RollInParserBean detailBean;					//转入详情
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_into_money);
		contentLayout = (LinearLayout) findViewById(R.id.into_money_content_layout);
		relBankManagers = (RelativeLayout)findViewById(R.id.rel_bankManagers);
		bankIcon = (ImageView)findViewById(R.id.iv_bankMarkets);
		tvIntoBankName = (TextView)findViewById(R.id.tv_intobankname);
		tvIntoTailNumber = (TextView)findViewById(R.id.tv_intoTailNumber);
		arrowIV = (ImageView)findViewById(R.id.iv_nextpage);
		tvVipRules = (TextView)findViewById(R.id.tv_vipRules);
		inputET = (EditText)findViewById(R.id.edt_intoInputMoney);
		commitBtn = (Button)findViewById(R.id.btn_comfir2RollOut);
		tvIntoTime = (TextView)findViewById(R.id.tv_intoTime);
		
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("转入");
		// Falls back to mode 0 when the extra is absent.
		fundType = getIntent().getIntExtra("KEY_FUND_TYPE", 0);
		syncImageLoader = new SyncImageLoader(this);
		inputET.addTextChangedListener(new EditChangedListener());
		switch (fundType) {
		case 0:
			arrowIV.setVisibility(View.GONE);
			break;

		case 1:
			arrowIV.setVisibility(View.VISIBLE);
			// Only mode 1 registers this listener, so in mode 0 onClick never receives the card
			// row.
			relBankManagers.setOnClickListener(this);
			break;
		}
		setInitData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_bankManagers:
			switch (fundType) {
			case 1:
				// Request code 1 routes the picker's reply to case 1 of onActivityResult; the
				// current card id is passed, or null when no card is set.
				startActivityForResult(new Intent(this,AddBankCardActivity.class)
								.putExtra("KEY_PRODUCT_ID", getIntent().getStringExtra("KEY_PRODUCT_ID"))
								.putExtra("KEY_FUND_TYPE", fundType)
								.putExtra("KEY_FROM", 22)
								.putExtra("KEY_BIND_CARD_ID", bankBean != null ? bankBean.getId() : null), 1);
				break;
			}
			break;
		case R.id.btn_comfir2RollOut:
			if(validate())
				commit();
			break;

		default:
			break;
		}
	}
	
	private boolean validate(){
		boolean isOk = false;
		// Any exception, such as Double.parseDouble failing on "1.2.3", is logged and leaves isOk
		// false, so commit is not called. With a minimum of 100, input "50" shows the minimum
		// toast.
		try {
			if(Utility.isNull(inputET.getText().toString())){
				showToastShort("请输入转入金额");
			}else if(Double.parseDouble(inputET.getText().toString()) < detailBean.getStart_money()){
				showToastShort(detailBean.getStart_money()+"元起投");
			}else{
				isOk = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return isOk;
	}
	
	private void setInitData(){
		String json = getIntent().getStringExtra("KEY_JSON");
		switch (fundType) {
		case 0:
			detailBean = new Gson().fromJson(json, RollInParserBean.class);
			// The parsed detail object is assigned to the BankCardParserBean field, so it also
			// supplies the card fields.
			bankBean = detailBean;
			break;

		case 1:
			RollInHXParserBean bean = new Gson().fromJson(json, RollInHXParserBean.class);
			// Uses the first card. A null or empty list leaves bankBean null, and setBankCard then
			// changes nothing.
			if(bean.getBanks() != null && bean.getBanks().size() > 0)
				bankBean = bean.getBanks().get(0);
			detailBean = bean;
			break;
		}
		
		setBankCard();
		setContent();
		showRightBtn("说明", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntoMoneyActivity.this,EarningsRuleActivity.class)
							.putExtra("KEY_FUND_TYPE", fundType)
							.putExtra("KEY_FLAG", 0));
			}
		});
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	private void setBankCard(){
		if(bankBean != null){
			// Clears the old icon so it is not shown while a newly chosen card's icon loads.
			bankIcon.setImageBitmap(null);
			if(Utility.isNotNull(bankBean.getImgurl())){
				bankIcon.setVisibility(View.VISIBLE);
				syncImageLoader.loadImage(bankBean.getId(), bankBean.getImgurl(), "/jbw/img/",new OnFileLoadListener() {
					
					@Override
					public void onFileLoad(int t, String tag, Object obj) {
						// The load can finish after onActivityResult has replaced bankBean;
						// comparing the tag with the current id drops icons for an earlier card.
						if(bankBean != null && bankBean.getId().equals(tag))
							bankIcon.setImageBitmap((Bitmap)obj);
					}
					
					@Override
					public void onError(int t, String tag) {
					}
				});
			}else{
				bankIcon.setVisibility(View.GONE);
			}
			tvIntoBankName.setText(bankBean.getBank_name());
			// Shows only the last four digits: "6222001234" becomes "*****1234". Numbers of four
			// characters or fewer leave the tail text as it was.
			if (Utility.isNotNull(bankBean.getAcc_sn()) && bankBean.getAcc_sn().length() > 4)
				tvIntoTailNumber.setText("*****"+bankBean.getAcc_sn().substring(bankBean.getAcc_sn().length()-4, bankBean.getAcc_sn().length()));
		}
	}
	
	private void setContent(){
		if(detailBean != null){
			tvVipRules.setText(detailBean.getLimit_info());
			tvIntoTime.setText(detailBean.getEnd_time());
			inputET.setHint("转入金额 起投"+detailBean.getStart_money()+"元");
		}
	}
	
	private void commit(){
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
			// Gson serializes the runtime object, so in mode 0 this sends every field of the
			// detail bean, not just the card fields.
			linkedHashMap.put("data", Des2.encode(new Gson().toJson(bankBean)));
			// The raw text is sent; EditChangedListener has already cut it to at most two
			// decimals.
			linkedHashMap.put("money", Des2.encode(inputET.getText().toString()));
			requestBean.setRequestDataMap(linkedHashMap);
			requestBean.setContext(this);
			switch (fundType) {
			case 0:
				requestBean.setKey("totalTotalappAddFundinfo");
				break;

			case 1:
				requestBean.setKey("fundplatformHxfundappAddFundinfo");
				break;
			}
			serverDataManager.getDataFromServerSoapMagento(requestBean,new DataCallback<Object>() {

				@Override
				public void processData(int paramInt, Object paramObject,String json) {
					try {
						if (paramInt == 200) {
							// A 200 reply with an empty body shows no message.
							if (Utility.isNotNull(json)) {
								// Both modes decode the reply first: mode 0 then compares a plain
								// code string, and mode 1 parses it as SimpleParserBean JSON.
								json = Des2.decodeValue(json);
								switch (fundType) {
								case 0:
									if (json.equals("1")) {//投资成功
										// The stored value joins the KEY_PRICE extra and the
										// current epoch milliseconds with "|".
										Utility.saveStringToMainSP(IntoMoneyActivity.this,"SP_MAIN_JUBAO_GOLD_CHANGE_INFO", getIntent().getStringExtra("KEY_PRICE")+"|"+new Date().getTime());
										// The result is set before the success screen starts, so
										// this activity's caller gets RESULT_OK when it finishes.
										setResult(RESULT_OK);
										// Request code 0 makes onActivityResult call back() once
										// the success screen returns RESULT_OK.
										startActivityForResult(new Intent(IntoMoneyActivity.this,RollinSuccessActivity.class)
												.putExtra("KEY_START_TIME", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
												.putExtra("KEY_END_TIME", detailBean.getEnd_time().substring(detailBean.getEnd_time().indexOf("-")+1))
												.putExtra("KEY_MONEY", inputET.getText().toString()), 0);
									}else if (json.equals("104")) {//提交已提交，请稍后
										showToastShort("您的申请已提交,因网络原因请稍后查看交易状态。");
									}else if (json.equals("105")) {//申请失败
										showToastShort("申请失败");
									}else
										showToastShort("转入失败");
									break;

								case 1:
									SimpleParserBean simpleParserBean = new Gson().fromJson(json, SimpleParserBean.class);
									switch (simpleParserBean.getStatus()) {
									case 0:
										Utility.saveStringToMainSP(IntoMoneyActivity.this,"SP_MAIN_JUBAO_GOLD_CHANGE_INFO", getIntent().getStringExtra("KEY_PRICE")+"|"+new Date().getTime());
										setResult(RESULT_OK);
										startActivityForResult(new Intent(IntoMoneyActivity.this,RollinSuccessActivity.class)
												.putExtra("KEY_START_TIME", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
												.putExtra("KEY_END_TIME", detailBean.getEnd_time().substring(detailBean.getEnd_time().indexOf("-")+1))
												.putExtra("KEY_MONEY", inputET.getText().toString()), 0);
										break;

									case 1:
										if(Utility.isNotNull(simpleParserBean.getErrorMessage()))
											showToastShort(simpleParserBean.getErrorMessage());
										else
											showToastShort("转入失败");
										break;
									// Status 2 is handled the same as 0. Any other status shows
									// nothing.
									case 2:
										Utility.saveStringToMainSP(IntoMoneyActivity.this,"SP_MAIN_JUBAO_GOLD_CHANGE_INFO", getIntent().getStringExtra("KEY_PRICE")+"|"+new Date().getTime());
										setResult(RESULT_OK);
										startActivityForResult(new Intent(IntoMoneyActivity.this,RollinSuccessActivity.class)
												.putExtra("KEY_START_TIME", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
												.putExtra("KEY_END_TIME", detailBean.getEnd_time().substring(detailBean.getEnd_time().indexOf("-")+1))
												.putExtra("KEY_MONEY", inputET.getText().toString()), 0);
										break;
									}
									break;
								}
							}
						} else
							showToastShort("转入失败");
					} catch (Exception e) {
						// Parse errors or null fields in the reply end here with a generic failure
						// toast.
						LogTool.e(TAG, e);
						showToastShort("转入失败");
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
		if(resultCode == RESULT_OK)
			switch (requestCode) {
			case 0:
				back();
				break;

			case 1:
				// The intent is only read on RESULT_OK. An empty KEY_JSON keeps the current card.
				String backJson = data.getStringExtra("KEY_JSON");
				if(Utility.isNotNull(backJson)){
					bankBean = new Gson().fromJson(backJson, BankCardParserBean.class);
					setBankCard();
				}
				break;
			}	
	}
	
	/**
	 * Cleans the amount as it is typed: removes leading dots and cuts the fraction to two digits.
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				String value = inputET.getText().toString();
				if (value.startsWith(".")) {
					// Strips every leading dot: "..5" becomes "5". setText fires onTextChanged
					// again, but that pass finds nothing to change, so the recursion stops.
					while (value.startsWith(".")) {
						value = value.substring(1);
					}
					inputET.setText(value);
					
					// Skipped when the text becomes empty, as when the input was only ".".
					if(Utility.isNotNull(value))
						inputET.setSelection(value.length());
				} else if (value.contains(".")) {
					// 小数点后最多保留两位
					String value2 = value.substring(value.indexOf(".") + 1);
					if (Utility.isNotNull(value2)
							&& value2.length() > 2) {
						// For "12.345", the dot is at index 2, so substring(0, 5) gives "12.34".
						value = value.substring(0, value.indexOf(".") + 3);
						inputET.setText(value);

						if(Utility.isNotNull(value))
							inputET.setSelection(value.length());
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
