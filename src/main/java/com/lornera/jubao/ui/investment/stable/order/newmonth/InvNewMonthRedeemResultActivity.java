/*
 * Shows the three times of a redemption that was just applied for: apply, overdue and honour.
 * initViews binds the three text views and the finish button. initListeners wires the back and
 * finish actions before fillResultViews reads the result bean through getCommonParam. When no bean
 * is found, the screen closes at once.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemResultBean;
import com.lornera.jubao.view.activity.TitleBarActivity;

/**
 * 赎回成功后结果页
 */
public class InvNewMonthRedeemResultActivity extends TitleBarActivity {
	private TextView applyTimeView;
	private TextView overdueTimeView;
	private TextView honourTimeView;
	private Button finishButton;
	private InvMyInvestNewMonthRedeemResultBean result;
	
	/**
	 * result stays null when the intent is null, so that case also ends in finish(). The times are
	 * shown as received, without reformatting.
	 */
	private void fillResultViews(){
		if(getIntent() != null){
			this.result =  getCommonParam(InvMyInvestNewMonthRedeemResultBean.class);
		}
		if(this.result == null){
			finish();
		}else{
			applyTimeView.setText(result.applyTime);
			overdueTimeView.setText(result.overdueTime);
			honourTimeView.setText(result.honourTime);
		}
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_new_month_redeem_result);
		super.initViews();
		this.applyTimeView = (TextView)findViewById(R.id.newmonth_result_status1_tv_time);
		this.overdueTimeView = (TextView)findViewById(R.id.newmonth_result_status2_tv_time);
		this.honourTimeView = (TextView)findViewById(R.id.newmonth_result_status3_tv_time);
		this.finishButton = (Button)findViewById(R.id.newmonth_result_btn_finish);
	}
	
	@Override
	public void afterInitViews() {
		setTitleText("申请赎回");
		super.afterInitViews();
	}
	
	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackPress();
			}
		});
		this.finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		fillResultViews();
		
		super.initListeners();
	}
}
