/*
 * Shows the card-number layout only; initData and onClick are empty, so nothing is loaded or
 * handled.
 */
package com.lornera.jubao.view.activity;

import android.view.View;

import com.lornera.jubao.R;

/**
 * 填写卡号页面
 *
 */
public class FillCardNumberActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_fill_card_number);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
	}

}
