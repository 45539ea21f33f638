/*
 * Shows a fixed success screen. Leaving it through back opens MainActivity with KEY_FROM 7, clears
 * the activities above it and reports RESULT_OK.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;

import com.lornera.jubao.R;

/** 订单成功界面 */
public class OrderSuccessActivity extends BaseActivity{

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_success);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle(R.string.successful_appointment);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void back() {
		//返回时跳转到主界面
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP reuses the MainActivity already in the stack and finishes everything above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("KEY_FROM", 7);
		startActivity(intent);
		setResult(RESULT_OK);
		super.back();
	}
}
