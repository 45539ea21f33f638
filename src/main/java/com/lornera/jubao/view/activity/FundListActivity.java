/*
 * Shows the user's fund holdings from cached JSON alone, with no server request in this class.
 * initView binds the header totals and the list, and initData wires item taps before reading the
 * "SP_MAIN_CACHE_FUND_LIST" preference. A non-blank cache is parsed by setContent into a
 * FundListParserBean, which fills the three totals and installs a FundListAdapter. A tap opens
 * JubaoGoldActivity with the row's product id and fund type when an account exists, and otherwise
 * shows a toast and opens LoginActivity.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.FundListAdapter;
import com.lornera.jubao.domain.FundListParserBean;

public class FundListActivity extends BaseActivity {
	private LinearLayout topLayout;
	private TextView ljsyTV;
	private TextView zrsyTV;
	private TextView jjzeTV;
	private ListView listView;
	private FundListAdapter adapter;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_fund_list);
		topLayout=(LinearLayout)findViewById(R.id.fund_list_top);
		ljsyTV=(TextView)findViewById(R.id.fund_list_ljsy);
		zrsyTV=(TextView)findViewById(R.id.fund_list_zrsy);
		jjzeTV=(TextView)findViewById(R.id.fund_list_jjze);
		
		listView = (ListView) findViewById(R.id.fund_listView);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("我的基金");
		
		// Rows exist only after setContent has installed the adapter, so adapter.getItem(position)
		// reads the same list the tapped row came from.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(Utility.getCurrentAccount(FundListActivity.this)!=null){
					Intent intent = new Intent(FundListActivity.this,JubaoGoldActivity.class);
					intent.putExtra("KEY_PRODUCT_ID", adapter.getItem(position).getProduct_id());
					intent.putExtra("KEY_FUND_TYPE", adapter.getItem(position).getFundtype());
					startActivity(intent);	
				}else{
					showToastShort(R.string.not_logged_on);
					startActivity(new Intent(FundListActivity.this, LoginActivity.class));
				}
			}
		});
		
		// With a blank cache nothing is parsed, so the header layout keeps its layout-file
		// visibility and the list stays empty.
		String oldCache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_FUND_LIST");
		if(Utility.isNotNull(oldCache)){
			setContent(oldCache);
		}
		
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Each blank total falls back to "0", so a missing sum_income shows "0". The header is made
	 * visible only after a successful parse, and malformed JSON throws inside the try, is logged,
	 * and leaves every view untouched.
	 */
	private void setContent(String content){
		try {
			Gson gson = new Gson();
			FundListParserBean json = gson.fromJson(content, FundListParserBean.class);
			if(json!=null){
				ljsyTV.setText(Utility.isNotNull(json.getSum_income())? json.getSum_income():"0");
				zrsyTV.setText(Utility.isNotNull(json.getYd_income())? json.getYd_income():"0");
				jjzeTV.setText(Utility.isNotNull(json.getSum_amount())? json.getSum_amount():"0");
				topLayout.setVisibility(View.VISIBLE);
				adapter = new FundListAdapter(this, json.getContent());
				listView.setAdapter(adapter);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} 
	}
	
}
