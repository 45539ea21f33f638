/*
 * Shows the message center layout with a back button and a title; clicks are ignored.
 */
package com.lornera.jubao.view.activity;

import android.view.View;

import com.lornera.jubao.R;

public class MessageCenterActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_message_center);
		
	}

	@Override
	protected void initData() { 
		showBackBtn();
		setTitle("消息中心");
		
	}

	@Override
	public void onClick(View v) {
		
		
	}

}
