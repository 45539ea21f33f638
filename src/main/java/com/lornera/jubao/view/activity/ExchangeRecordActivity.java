/*
 * Shows the user's exchange history on two tabs, recent and all, which share one ListView. Each
 * tab fetches its list through getScoreHistory only until a successful reply builds its adapter.
 * Later switches to that tab reuse the stored adapter without a new request. The recent tab is
 * selected and loaded when the screen opens.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.ExchangeRecordAdapter;
import com.lornera.jubao.domain.ScoreHistoryParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public class ExchangeRecordActivity extends BaseActivity {
	private RelativeLayout allLayout;
	private RelativeLayout nearLayout;
	private ImageView allLine;
	private ImageView nearLine;
	private ExchangeRecordAdapter allAdapter;
	/**
	 * Per-tab adapters. Each stays null until that tab receives its first reply starting with "[",
	 * so after a "103" reply the tab requests again on its next selection.
	 */
	private ExchangeRecordAdapter nearAdapter;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_exchange_record);
		
		allLayout=(RelativeLayout)findViewById(R.id.exchange_record_all_lay);
		nearLayout=(RelativeLayout)findViewById(R.id.exchange_record_date_lay);
		allLine=(ImageView)findViewById(R.id.exchange_record_all_iv);
		nearLine=(ImageView)findViewById(R.id.exchange_record_date_iv);
		listView=(ListView)findViewById(R.id.exchange_record_listview);
		
		allLayout.setOnClickListener(this);
		nearLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("兑换记录");
		showBackBtn();
		// The selected state of the two layouts records the active tab. Both onClick and the reply
		// callback read it.
		nearLine.setVisibility(View.VISIBLE);
		nearLayout.setSelected(true);
		getScoreHistory(0);
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.exchange_record_all_lay:
				// Clicking the tab that is already selected does nothing. Clearing the adapter
				// first keeps the other tab's rows from showing while the request is pending.
				if (!allLayout.isSelected()) {
					allLine.setVisibility(View.VISIBLE);
					nearLine.setVisibility(View.GONE);
					allLayout.setSelected(true);
					nearLayout.setSelected(false);
					if (allAdapter==null) {
						listView.setAdapter(null);
						getScoreHistory(1);
					}else{
						listView.setAdapter(allAdapter);
					}
				}
				break;
			case R.id.exchange_record_date_lay:
				if (!nearLayout.isSelected()) {
					allLine.setVisibility(View.GONE);
					nearLine.setVisibility(View.VISIBLE);
					allLayout.setSelected(false);
					nearLayout.setSelected(true);
					if (nearAdapter==null) {
						listView.setAdapter(null);
						getScoreHistory(0);
					}else{
						listView.setAdapter(nearAdapter);
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * index 0 sends type "2" and index 1 sends type "1"; any other index sends no type. The
	 * callback uses the same index to decide which adapter to build.
	 */
	private void getScoreHistory(final int index) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			
			switch (index) {
			case 0://近期
				map.put("type", Des2.encode("2"));
				break;
			case 1://所有
				map.put("type", Des2.encode("1"));
				break;
			default:
				break;
			}
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappIntegralRecord");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
	
				@Override
				public void processData(int statusCode, Object paramObject,
						String json) {
					try {
						if (Utility.isNotNull(json)) {
							String result=Des2.decodeValue(json);
							// "103" shows a no-records toast. Only a reply starting with "[" is
							// parsed, and other replies are ignored without any message.
							if (result.equals("103")) {
								showToastShort("暂无积分兑换记录");
							}else if(result.startsWith("[")){
								List<ScoreHistoryParserBean> beans=new ArrayList<ScoreHistoryParserBean>();
								JSONArray ja=new JSONArray(result);
								if (ja!=null&&ja.length()>0) {
									for (int i = 0; i < ja.length(); i++) {
										beans.add(new Gson().fromJson(ja.getJSONObject(i).toString(), ScoreHistoryParserBean.class));
									}
								}
								// The adapter is stored even if the user has since switched tabs.
								// It is attached only while its own tab is still selected, so a
								// late reply cannot replace the visible list.
								switch (index) {
								case 0://近期
									nearAdapter=new ExchangeRecordAdapter(ExchangeRecordActivity.this, beans);
									if (nearLayout.isSelected()) {
										listView.setAdapter(nearAdapter);
									}
									break;
								case 1://所有
									allAdapter=new ExchangeRecordAdapter(ExchangeRecordActivity.this, beans);
									if (allLayout.isSelected()) {
										listView.setAdapter(allAdapter);
									}
									break;
								default:
									break;
								}
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
