/*
 * Shows the confirmation after a purchase, with the start time and end time taken from the
 * KEY_TIME and KEY_END_TIME extras and reformatted for display. From here the user can open the
 * order list. Every way of leaving this screen sets RESULT_OK. Only the button path also adds
 * KEY_VALUE 1.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.UserParserBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;

/** 购买成功页面
 */
public class BuySuccessActivity extends BaseActivity{
	private Button successBtn;
	private TextView endDateTV,toDateTV;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_buy_success);
		toDateTV=(TextView) findViewById(R.id.buy_success_todate_tv);
		endDateTV=(TextView) findViewById(R.id.buy_success_enddate_tv);
		successBtn=(Button) findViewById(R.id.buy_success_btn);
		successBtn.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		setTitle("投资");
		showBackBtn();
		try {
			String topTime=getIntent().getStringExtra("KEY_TIME");
			String bottomTime=getIntent().getStringExtra("KEY_END_TIME");
			// Input is expected as "yyyy-MM-dd HH:mm:ss" and is shown as "MM-dd HH:mm", dropping
			// the year and seconds.
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2=new SimpleDateFormat("MM-dd HH:mm");
			// A missing time is left as null, which clears the text view instead of throwing.
			if (Utility.isNotNull(topTime)) {
				topTime=sdf2.format(sdf1.parse(topTime));
			}
			if (Utility.isNotNull(bottomTime)) {
				Calendar c=Calendar.getInstance();
				c.setTime(sdf1.parse(bottomTime));
				// The displayed end is one day after the given end time, with Calendar carrying
				// across month and year boundaries.
				c.add(Calendar.DAY_OF_MONTH, 1);
				bottomTime=sdf2.format(c.getTime());
			}
			// Both views are set only after both parses succeed; a parse failure skips to the
			// catch and leaves both views at their layout text.
			toDateTV.setText(topTime);
			endDateTV.setText(bottomTime);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_success_btn:
			startActivity(new Intent(BuySuccessActivity.this,MyOrderActivity.class));
			// KEY_VALUE 1 marks that the user went on to the order list, unlike back(), which
			// returns RESULT_OK without extras.
			setResult(RESULT_OK,new Intent().putExtra("KEY_VALUE", 1));
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void back() {
		setResult(RESULT_OK);
		super.back();
	}
	
	private void paySuccess() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			
			map.put("id", this.getIntent().getStringExtra("KEY_ORDER_ID"));
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("acct_num", this.getIntent().getStringExtra("KEY_VALUE"));
			map.put("province", this.getIntent().getStringExtra("KEY_PROVINCE"));
			map.put("city", this.getIntent().getStringExtra("KEY_CITY"));
			map.put("bank_name", this.getIntent().getStringExtra("KEY_BANK"));
			map.put("open_bank_name", this.getIntent().getStringExtra("KEY_BANK_POINT"));
			map.put("code", this.getIntent().getStringExtra("KEY_CODE"));
			map.put("no_order",this.getIntent().getStringExtra("KEY_ID") );
			map.put("oid_paybill", this.getIntent().getStringExtra("KEY_OID_PAYBILL"));
			map.put("money_order", this.getIntent().getDoubleExtra("KEY_PRICE",0.0));
			map.put("result_pay", "SUCCESS");
			
			String sign =this.getIntent().getStringExtra("KEY_ORDER_ID") 
							+ Utility.getCurrentAccount(this).getCustomerId()
							+ this.getIntent().getStringExtra("KEY_VALUE")
							+ this.getIntent().getStringExtra("KEY_PROVINCE")
							+ this.getIntent().getStringExtra("KEY_CITY")
							+ this.getIntent().getStringExtra("KEY_BANK")
							+ this.getIntent().getStringExtra("KEY_BANK_POINT")
							+ this.getIntent().getStringExtra("KEY_CODE")
							+ this.getIntent().getStringExtra("KEY_ID")
							+ this.getIntent().getStringExtra("KEY_OID_PAYBILL")
							+ this.getIntent().getDoubleExtra("KEY_PRICE",0.0)
							+ "SUCCESS";
			Utility.addSign(map, sign);
			
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserOrders/completePay.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<UserParserBean>(){
				@Override
				public void processData(int type,UserParserBean process,String param) {
					try {
						if (Utility.isNotNull(param)) {
							String val="";
							String flag="{\"code\"";
							if (param.startsWith(flag)) {
								val = param;
							} else {
								val = param.substring(param.indexOf(flag));
							}
							UserParserBean userParser = new Gson().fromJson(val, UserParserBean.class);
							if(userParser!=null){
								if(userParser.getCode() != 1){
									if(Utility.isNotNull(userParser.getMsg())){
										showToastShort(userParser.getMsg());
									}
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
}
