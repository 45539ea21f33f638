/*
 * Shows the result screen after money is moved in. It fills its labels from the amount and time
 * extras in the launching Intent, sets RESULT_OK for the caller, and its only button leaves
 * through back().
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;

public class RollinSuccessActivity extends BaseActivity{

	private TextView toLabelTV;
	private TextView toDateTV;
	private TextView startDateTV;
	private TextView endDateTV;
	private Button successBtn;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_rollin_success);
		
		toLabelTV = (TextView)findViewById(R.id.roll_in_success_congratulations_tv);
		toDateTV = (TextView)findViewById(R.id.roll_in_success_todate_tv);
		startDateTV = (TextView)findViewById(R.id.roll_in_success_start_time_tv);
		endDateTV = (TextView)findViewById(R.id.roll_in_success_enddate_tv);
		successBtn = (Button)findViewById(R.id.roll_in_success_btn);
		
		successBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("结果详情");
		showBackBtn();
		// Set before any user action, so RESULT_OK is already the result however the screen is
		// left.
		setResult(RESULT_OK);
		// A missing KEY_MONEY extra is concatenated as the text null, so the label then reads
		// 转入null元.
		toLabelTV.setText("恭喜您，成功转入"+getIntent().getStringExtra("KEY_MONEY")+"元");
		// Both this label and startDateTV show KEY_START_TIME; only endDateTV uses KEY_END_TIME.
		toDateTV.setText(getIntent().getStringExtra("KEY_START_TIME"));
		startDateTV.setText(getIntent().getStringExtra("KEY_START_TIME"));
		endDateTV.setText(getIntent().getStringExtra("KEY_END_TIME"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.roll_in_success_btn:
			back();
			break;

		default:
			break;
		}
	}
	
}
