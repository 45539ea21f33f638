/*
 * Shows the result of a completed transaction from values passed in the intent. On confirm it
 * opens either one investment's detail or the investment list, then leaves this screen.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

public class ExperienceSuccessActivity extends BaseActivity{
	private TextView tv_name, tv_price, tv_frofit, tv_time, msgTV;
	private TextView tyqNoticeTV;
	private int from = 50;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_experience_success_page);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		
		msgTV = (TextView)$(R.id.tv_msg);
		tv_name = (TextView)findViewById(R.id.experience_name);
		tyqNoticeTV =(TextView) findViewById(R.id.experience_tyq_notice);
		tv_price = (TextView)findViewById(R.id.experience_price);
		tv_frofit = (TextView)findViewById(R.id.experience_frofit);
		tv_time = (TextView)findViewById(R.id.experience_time);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("交易详情");
		
		// A missing KEY_FROM falls back to 50, the experience case.
		from = getIntent().getIntExtra("KEY_FROM", 50);
		// 6 shows 支付成功 and hides the experience notice, and 50 shows 体验成功 with the notice. Any
		// other value leaves both as the layout sets them.
		switch (from) {
		case 6://支付来的
			msgTV.setText("支付成功");
			//非体验来的不显示这条温馨提示
			tyqNoticeTV.setVisibility(View.GONE);
			break;
		case 50://体验来的
			msgTV.setText("体验成功");
			tyqNoticeTV.setVisibility(View.VISIBLE);
			break;
		}		
		
		tv_name.setText(getIntent().getStringExtra("KEY_NAME"));
		// Price and profit arrive as already formatted strings and only get the ￥ prefix here.
		tv_price.setText("￥" +  getIntent().getStringExtra("KEY_PRICE"));
		tv_frofit.setText("￥" + getIntent().getStringExtra("KEY_MONEY"));
		tv_time.setText(getIntent().getStringExtra("KEY_TIME"));		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// A non-empty KEY_ID opens that investment's detail; otherwise the investment list
			// opens. ExperienceActivity sends no KEY_ID, so coming from there leads to the list.
			if(Utility.isNotNull(getIntent().getStringExtra("KEY_ID"))){
				startActivity(new Intent(this, MyInvestDetailActivity.class)
				.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
			}else{
				startActivity(new Intent(this, MyInvestActivity.class));
			}
			back();
			break;

		default:
			break;
		}			
	}
	
}
