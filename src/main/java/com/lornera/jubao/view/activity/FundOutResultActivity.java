/*
 * Shows the result of a fund transfer-out by making either the success or the failed layout
 * visible. The choice is made by comparing the "KEY_FROM" intent extra with the names of the
 * outREsult constants.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.lornera.jubao.R;

public class FundOutResultActivity extends BaseActivity {
	private static final String	TAG	= FundOutResultActivity.class.getName();
	/**
	 * The constants' toString gives "success" and "failed", which are the values a caller must put
	 * under KEY_FROM.
	 */
	public enum outREsult{
		success,
		failed
	}
	private LinearLayout successLayout;
	private LinearLayout failedLayout;
	private String flag="";
	@Override
	protected void initView() {
		setContentView(R.layout.activity_fundout_result);
		successLayout=(LinearLayout)$(R.id.fund_out_lay_success);
		failedLayout=(LinearLayout)$(R.id.fund_out_failed);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("转出详情");
		try{
			// A value matching neither name leaves both layouts as declared. Missing extras or a
			// missing string throw here, and the catch prints the stack trace.
			flag = getIntent().getExtras().getString("KEY_FROM");
			if(flag.equals(outREsult.success.toString())){
				successLayout.setVisibility(View.VISIBLE);
			}else if(flag.equals(outREsult.failed.toString())){
				failedLayout.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

	}
}
