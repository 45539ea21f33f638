/*
 * Displays a static rules page from its layout, titled with the guess_rule string and a back
 * button; it handles no clicks.
 */
package com.lornera.jubao.view.activity;

import android.view.View;

import com.lornera.jubao.R;

public class RuleActivity extends BaseActivity{

	@Override
	protected void initView() {
		setContentView(R.layout.activity_rule);
	}

	@Override
	protected void initData() {
		setTitle(R.string.guess_rule);
		showBackBtn();
	}

	@Override
	public void onClick(View v) {
	}
	
}
