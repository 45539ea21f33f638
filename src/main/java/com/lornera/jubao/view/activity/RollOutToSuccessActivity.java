/*
 * Shows the start time and estimated arrival time passed in as extras, and closes itself when its
 * button is pressed.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;

/**
 * 提交转出完成后转到的页面
 */
public class RollOutToSuccessActivity extends BaseActivity {

	private TextView toDateTV;
	private TextView endDateTV;
	private Button successBtn;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_roll_out_to_success);
		toDateTV = (TextView) findViewById(R.id.roll_out_success_todate_tv);
		endDateTV = (TextView) findViewById(R.id.roll_out_success_enddate_tv);
		successBtn = (Button) findViewById(R.id.roll_out_success_btn);

		successBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("结果详情");
		showBackBtn();
		// RESULT_OK is set at once, so RollOutActivity receives it and closes itself however this
		// page is left.
		setResult(RESULT_OK);
		toDateTV.setText(getIntent().getStringExtra("KEY_START_TIME"));
		endDateTV.setText(getIntent().getStringExtra("KEY_END_TIME"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.roll_out_success_btn:
			back();
			break;
		}
	}
}
