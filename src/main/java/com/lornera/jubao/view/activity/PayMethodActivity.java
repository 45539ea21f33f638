/*
 * Shows a checkout screen with two payment-method rows and a close button in the title bar.
 * Selecting either row, or closing, only calls back(); nothing here writes a payment result.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;

/** 支付方式界面 */
public class PayMethodActivity extends BaseActivity{

	/** 第一种支付方式  */
	private LinearLayout guoLayout;
	/** 银联支付  */
	private LinearLayout unionLayout;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay_method);
		guoLayout = (LinearLayout)findViewById(R.id.pay_method_guo);
		unionLayout = (LinearLayout)findViewById(R.id.pay_method_union);

		// The activity is the click listener for both rows, so onClick tells them apart by view
		// id.
		guoLayout.setOnClickListener(this);
		unionLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle(getResources().getString(R.string.checkout_counter));
		showRightBtn(getResources().getString(R.string.close), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.pay_method_guo: //第一种支付方式
				back();
				break;
			case R.id.pay_method_union: //银联支付
				back();
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
