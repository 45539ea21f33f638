/*
 * Binds the detail layout's views in initView, then in initData shows the back button and title,
 * resizes the image and fills the province and city lists with fixed names. The activity is its
 * own click listener, so onClick dispatches on the view id, and tapping the action button opens
 * OrderSuccessActivity.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.elementlib.common.ViewUtil;
import com.lornera.jubao.R;

import java.util.ArrayList;
import java.util.List;

public class FinanceDetailActivity extends BaseActivity{
	private ImageView photoIV;
	private TextView  nameTV, timeTV, priceTV, percentTV, paybackTV, introTV;
	private EditText mobileET;
	private Button doBtn;
	
	/**
	 * Filled in initData with seven fixed province names, and cityList with seven fixed city
	 * names; entries are appended, not replaced, so each call of initData adds them again.
	 */
	private List<String> provinceList = new ArrayList<String>();
	private List<String> cityList = new ArrayList<String>();
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_finance_detail);
		
		photoIV = (ImageView) findViewById(R.id.finance_detail_iv);
		nameTV = (TextView) findViewById(R.id.finance_detail_name);
		timeTV = (TextView) findViewById(R.id.finance_detail_time);
		priceTV = (TextView) findViewById(R.id.finance_detail_price);
		percentTV = (TextView) findViewById(R.id.finance_detail_percent);
		paybackTV = (TextView) findViewById(R.id.finance_detail_payback);
		introTV = (TextView) findViewById(R.id.finance_detail_intro);
		mobileET = (EditText) findViewById(R.id.finance_detail_mobile_et);
		doBtn = (Button) findViewById(R.id.finance_detail_do);		
		doBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle(R.string.reservation);
		
		// Resizes photoIV through ViewUtil from the 264 by 264 figures.
		ViewUtil.autoLayoutParamsBy720(FinanceDetailActivity.this, photoIV, 264, 264);
		provinceList.add("江苏省");
		provinceList.add("浙江省");
		provinceList.add("广西省");
		provinceList.add("广东省");
		provinceList.add("云南省");
		provinceList.add("山东省");
		provinceList.add("山西省");
		
		cityList.add("苏州市");
		cityList.add("常州市");
		cityList.add("无锡市");
		cityList.add("扬州市");
		cityList.add("镇江市");
		cityList.add("盐城市");
		cityList.add("淮安市");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The action button is the only view handled; it starts OrderSuccessActivity without
		// passing any extras.
		case R.id.finance_detail_do:
			startActivity(new Intent(FinanceDetailActivity.this, OrderSuccessActivity.class));
			break;
		}
	}
}
