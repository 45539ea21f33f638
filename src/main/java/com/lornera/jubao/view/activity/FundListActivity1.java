/*
 * Lists the user's funds, showing yesterday's income split into whole and fractional parts. The
 * list is painted from the "SP_MAIN_CACHE_FUND_LIST" preference first, then refreshed from the
 * server. getFundList sends the encoded customer id, and the callback decodes and parses the
 * reply. Only a non-empty fund list that differs from the cached string is saved and passed to
 * setContent. setContent replaces the adapter each time, so item taps read whichever list was
 * painted last. A tap opens FundDetailActivity with the row's short description, product id and
 * fund type.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.FundListAdapter;
import com.lornera.jubao.domain.FundListParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FundListActivity1 extends BaseActivity {

	private FundListAdapter adapter;
	private List<FundListParserBean.FundListContentParserBean> list = new ArrayList<FundListParserBean.FundListContentParserBean>();
	
	private ImageView backIv;
	private TextView yesterdayIncomeTv_1;
	private TextView yesterdayIncomeTv_2;
	private TextView totalInvestMoneytv;
	private TextView totalIncomeTv;
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_fund_1);
		backIv = (ImageView) $(R.id.my_fund_1_title_iv_back);
		yesterdayIncomeTv_1 = (TextView) $(R.id.my_fund_1_tv_yesterday_profit_1);
		yesterdayIncomeTv_2 = (TextView) $(R.id.my_fund_1_tv_yesterday_profit_2);
		totalInvestMoneytv = (TextView) $(R.id.my_fund_1_tv_invest_total_money);
		totalIncomeTv = (TextView) $(R.id.my_fund_1_tv_total_income);
		listView = (ListView) $(R.id.my_fund_1_listView);
		backIv.setOnClickListener(this);
	}
	

	@Override
	protected void initData() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				startActivity(
						new Intent(FundListActivity1.this, FundDetailActivity.class)
						.putExtra("KEY_NAME", adapter.getItem(position).getShort_description())
						.putExtra("KEY_PRODUCT_ID", adapter.getItem(position).getProduct_id())
						.putExtra("KEY_FUND_TYPE", adapter.getItem(position).getFundtype()));
			}
		});
		
		
		// A cached copy is shown straight away, so the refresh is requested with inSilence true;
		// with no cache the request is made with inSilence false.
		String oldCache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_FUND_LIST");
		if(Utility.isNotNull(oldCache)){
			Gson gson = new Gson();
			FundListParserBean json = gson.fromJson(oldCache, FundListParserBean.class);
			setContent(json);
			getFundList(true);
		}else{
			getFundList(false);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener in initView, so this single case
		// covers every click this class wires.
		switch (v.getId()) {
		case R.id.my_fund_1_title_iv_back:
			back();
			break;
		}
	}
	
	/**
	 * Yesterday's income is split at the first dot, so "12.34" shows "12" and ".34", while "15"
	 * shows "15" and ".00". Blank fields leave the previous text in place. The adapter is always
	 * rebuilt from getContent.
	 */
	private void setContent(FundListParserBean json) {
		if(Utility.isNotNull(json.getYd_income())) {
			if(json.getYd_income().contains(".")) {
				yesterdayIncomeTv_1.setText(json.getYd_income().substring(0, json.getYd_income().indexOf(".")));
				yesterdayIncomeTv_2.setText(json.getYd_income().substring(json.getYd_income().indexOf(".")));	
			}else {
				yesterdayIncomeTv_1.setText(json.getYd_income());
				yesterdayIncomeTv_2.setText(".00");	
			}
		}

		if(Utility.isNotNull(json.getSum_amount())) {
			totalInvestMoneytv.setText(json.getSum_amount());
		}
		
		if(Utility.isNotNull(json.getSum_income())) {
			totalIncomeTv.setText(json.getSum_income());
		}
		adapter = new FundListAdapter(this, json.getContent());
		listView.setAdapter(adapter);
	}
	
	private void getFundList(final boolean inSilence) {
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			// The uid is the current account's customer id passed through Des2.encode. Any
			// exception raised before the call below is logged by the outer catch, and no request
			// is made.
			requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setKey("fundplatformHxfundappjijin");
			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>() {
				@Override
				public void processData(int paramInt, Object paramObject, String jsonStr) {
					try {			
						// Only status 200 with a non-blank body is parsed. Any other status, an
						// empty body, an empty or missing content list, or an exception while
						// decoding or parsing shows the same failure toast.
						if(paramInt == 200){
							if (Utility.isNotNull(jsonStr)) {
								jsonStr = Des2.decodeValue(jsonStr);
								Gson gson = new Gson();
								FundListParserBean fundListParserBean = gson.fromJson(jsonStr, FundListParserBean.class);
								if (fundListParserBean != null && fundListParserBean.getContent() != null && fundListParserBean.getContent().size() >0){
									String jsonStrCache = Utility.getStringFromMainSP(FundListActivity1.this, "SP_MAIN_CACHE_FUND_LIST");
									// Comparing the decoded string with the cached one skips
									// rewriting the preference and rebuilding the adapter when the
									// reply is unchanged, so the display painted from the cache
									// stays as it is.
									if((Utility.isNull(jsonStrCache)) || (!jsonStrCache.equals(jsonStr))){
										Utility.saveStringToMainSP(FundListActivity1.this, "SP_MAIN_CACHE_FUND_LIST",jsonStr);
										setContent(fundListParserBean);
									}
								}else {
									showToastShort("获取基金投资失败");
								}			
							}else {
								showToastShort("获取基金投资失败");
							}
						}else {
							showToastShort("获取基金投资失败");
						}
						
					} catch (Exception e) {
						LogTool.e(TAG, e);
						showToastShort("获取基金投资失败");
					}
				}
			},inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} 
	}
	
	
	
}
