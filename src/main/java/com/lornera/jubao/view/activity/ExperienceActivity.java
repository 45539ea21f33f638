/*
 * Shows one experience investment item and lets the user apply one of their experience cards to
 * it. The item arrives as JSON in the KEY_JSON extra and is parsed by setContent, which must run
 * before getTasteCardList because the card adapter is built with that item. Cards are fetched from
 * the server and shown in a single-choice list whose selected index lives in the adapter. On
 * commit, the selected card id and the item id are sent, and a success code opens
 * ExperienceSuccessActivity with the expected profit and maturity date.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.ExperienceAdapter;
import com.lornera.jubao.domain.BaseParserBean;
import com.lornera.jubao.domain.ExperienceCardParserBean;
import com.lornera.jubao.domain.ExperienceInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 体验标界面
 *
 */
public class ExperienceActivity extends BaseActivity {
	private ListView listView;
	private ExperienceAdapter adapter;
	/**
	 * First entry of the parsed item data, set once in setContent and read by the adapter, the
	 * commit request and the profit calculation.
	 */
	private ExperienceInfoParserBean.ExperienceInfoContentParserBean infoBean;
	private TextView tv_profit;
	private LinearLayout btn_experience_doc;
	private TextView docTV;
	private TextView tv_time;
	private Spannable wordtoSpan;
	private CustomDialog dialog;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_experience_page);
		dialog = new CustomDialog(this);
		listView = (ListView)$(R.id.experience_list);
		tv_profit = (TextView)$(R.id.tv_experience_frofit);
		btn_experience_doc = (LinearLayout)$(R.id.btn_experience_doc);
		docTV = (TextView)$(R.id.btn_experience_doc_tv);
		tv_time = (TextView)$(R.id.tv_experience_time);
		
		findViewById(R.id.btn_commit).setOnClickListener(this);
		btn_experience_doc.setOnClickListener(this);
		
		listView.setFocusable(false);
	}

	@Override
	protected void initData() {
		showBackBtn();
		
		setContent();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Redraws only when the tapped row differs from the current selection; the adapter
				// keeps the index that commit later reads.
				if(position != adapter.getSelIndex()){
					adapter.setSelIndex(position);
					adapter.notifyDataSetChanged();
				}				
			}			
		});
		
		getTasteCardList();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// The button does nothing until the card list has loaded with at least one card, since
			// commit reads the adapter's selected item.
			if(adapter != null && adapter.getCount() > 0){
				commit();
			}
			break;
		case R.id.btn_experience_doc:
			startActivity(new Intent(this, WebPageActivity.class)
					.putExtra("KEY_TITLE", "体验标说明")
					.putExtra("KEY_URL", new StringBuilder(getResources().getString(R.string.host_url_yj)).append("mobile/app/expmoney.php").toString()));
			
			break;
		default:
			break;
		}		
	}
	
	private void setContent(){
		// The KEY_JSON extra must hold at least one data entry, because get(0) reads the first
		// one.
		infoBean = new Gson().fromJson(getIntent().getStringExtra("KEY_JSON"), ExperienceInfoParserBean.class).getData().get(0);
		setTitle(infoBean.getName());
		
		// Splitting at the decimal point draws the whole-number part at size 80 and the rest at
		// 40. A rate of 8.5 gives "8.5%" and strs[0] "8", so "8" is large and ".5%" is small. With
		// no point, strs[0] is the whole string and the second span is empty.
		String str = new StringBuilder(String.valueOf(infoBean.getYear_earning_rate())).append("%").toString();
		String[] strs = str.split("\\.");
		wordtoSpan = new SpannableString(str);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(80), 0, strs[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(40), strs[0].length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_profit.setText(wordtoSpan);
		
		// The digits are drawn at size 80 and the trailing 天 at size 30. A deadline of 30 gives
		// "30天", with 0–2 large and 2–3 small.
		str = new StringBuilder(String.valueOf(infoBean.getInvest_deadline())).append("天").toString();
		wordtoSpan = new SpannableString(str);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(80), 0, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(30), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_time.setText(wordtoSpan);
		
		docTV.setText(infoBean.getDescribe());
	}
	
	/**
	 * 获取体验卡
	 */
	private void getTasteCardList(){
		try{
			RequestBean rb = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();		
			requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			rb.setRequestDataMap(requestDataMap);
			rb.setContext(this);
			rb.setKey("expMoneygetDetail");
			serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback<Object>() {
				
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try{
						// Responses are Des2-encoded text and are decoded before Gson parses them.
						// An empty response leaves the list as it was and shows no message.
						if(Utility.isNotNull(json)){
							json = Des2.decodeValue(json);
							
							ExperienceCardParserBean parserBean = new Gson().fromJson(json, ExperienceCardParserBean.class);
							if(parserBean != null && parserBean.getData() != null && parserBean.getData().size() > 0){
								
								// The adapter is replaced on each successful load, and its
								// existence is what lets the commit button act.
								adapter = new ExperienceAdapter(ExperienceActivity.this, infoBean, parserBean.getData());
								listView.setAdapter(adapter);
							}else{
								showToastShort("暂无可使用的体验券");
							}
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
			}, false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	private void commit(){
		try{
			RequestBean rb = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			
			// The card query encodes only the customer id. Here the whole JSON body, including the
			// plain customer id, is Des2-encoded into a single data field.
			JSONObject jo = new JSONObject();
			jo.put("uid", Utility.getCurrentAccount(this).getCustomerId());
			// The card is the one the adapter holds as selected; status is always sent as "1".
			jo.put("id", adapter.getItem(adapter.getSelIndex()).getId());
			jo.put("proid", infoBean.getId());
			jo.put("status", "1");
			
			requestDataMap.put("data", Des2.encode(jo.toString()));
			rb.setRequestDataMap(requestDataMap);
			rb.setContext(this);
			rb.setKey("expMoneyupMoneyDetail");
			serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback<Object>() {
				
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try{
						if(Utility.isNotNull(json)){
							json = Des2.decodeValue(json);
							BaseParserBean parserBean = new Gson().fromJson(json, BaseParserBean.class);
							// Only code 100 opens the success screen; any other code shows the
							// server's msg.
							if(parserBean.getCode() == 100 ){
								// KEY_FROM 50 selects the experience branch in
								// ExperienceSuccessActivity. KEY_MONEY is money × rate / 100 ×
								// days / 360, so 10000 at 8.5 for 30 days gives about 70.83, which
								// is then passed to getPriceValue. KEY_TIME adds the term in
								// milliseconds to now; the 24L makes the product a long, so large
								// day counts do not overflow int.
								startActivity(new Intent(ExperienceActivity.this, ExperienceSuccessActivity.class)
								.putExtra("KEY_FROM", 50)
								.putExtra("KEY_NAME", infoBean.getName())
								.putExtra("KEY_PRICE", adapter.getItem(adapter.getSelIndex()).getMoney())
								.putExtra("KEY_MONEY", Utility.getPriceValue(Double.parseDouble(adapter.getItem(adapter.getSelIndex()).getMoney()) * Double.parseDouble(infoBean.getYear_earning_rate()) / 100d * Integer.parseInt(infoBean.getInvest_deadline()) / 360d))
								.putExtra("KEY_TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Date().getTime() + Integer.parseInt(infoBean.getInvest_deadline()) * 24L * 3600 * 1000))));
								back();
								
							}else{
								showToastShort(parserBean.getMsg());
							}
							
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
			}, false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
}
