/*
 * Sets up the asset detail screen by binding four amount text views and a project layout, then
 * setting the title and back button. None of these views are filled with data here, and onClick
 * handles no clicks.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

/**
 * <p>Title: 我的财产</p>
 */
public class MyAssetsActivity extends BaseActivity {

	private TextView allMoneyTV, canUseTV, foundMoneyTV, totalMoneyTV;
	private LinearLayout projectAddLayout;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_assets);
		allMoneyTV = (TextView) findViewById(R.id.my_assets_all_money_tv);
		canUseTV = (TextView) findViewById(R.id.my_assets_can_use_tv);
		foundMoneyTV = (TextView) findViewById(R.id.my_assets_found_money_tv);
		totalMoneyTV = (TextView) findViewById(R.id.my_assets_total_money_tv);
		projectAddLayout = (LinearLayout) findViewById(R.id.my_assets_project_add_lay);
	}

	@Override
	protected void initData() {
		setTitle("资产明细");
		showBackBtn();
	}

	@Override
	public void onClick(View v) {
		
	}
}
