/*
 * Confirms a phone-credit exchange: initData sets RESULT_OK before any click, so the result is
 * already set however the screen is left, and shows the amount from the KEY_INFO int extra, which
 * reads 0 if absent. The confirm button just calls back().
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;

/**
 * 兑换话费成功Activity
 */
public class ForSuccessfulActivity extends BaseActivity{
	private TextView tvExchangeSuccess;
	private Button btnSure;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_for_successful);
		
		tvExchangeSuccess = (TextView) findViewById(R.id.for_successful_tv);
		btnSure = (Button) findViewById(R.id.for_successful_btn);
		
		btnSure.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("兑换话费");
		showBackBtn();
		setResult(RESULT_OK);
		tvExchangeSuccess.setText("您的"+ getIntent().getIntExtra("KEY_INFO", 0) + "元话费兑换申请已提交成功！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.for_successful_btn:// 确定
			back();
			break;
		}
	}
}
