/*
 * Fetches the current user's points detail from a SOAP service once on start and lists it. The
 * customer id is sent through Des2.encode, and the reply string goes through Des2.decodeValue. A
 * decoded "103" shows a "no points detail" toast and leaves the screen. A JSON array is parsed
 * element by element into ScoreDetailParserBean rows for a new adapter, and any other reply is
 * ignored.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.IntegralSubsidiaryAdapter;
import com.lornera.jubao.domain.ScoreDetailParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralSubsidiaryActivity extends BaseActivity {

	private IntegralSubsidiaryAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_integral_subsidiary);
		listView = (ListView) findViewById(R.id.integral_subsi_listview);
	}

	@Override
	protected void initData() {
		setTitle("积分明细");
		showBackBtn();
		getScoreDetail();
	}

	@Override
	public void onClick(View view) {

	}

	private void getScoreDetail() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Needs a current account; without one, getCustomerId throws, the exception is logged,
			// and no request is sent.
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this)
					.getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			// The service key selects the SOAP operation; the reply arrives as a string in
			// strValue, not as a parsed object.
			bean.setKey("totalTotalappIntegralDetail");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt,
								Object paramObject, String strValue) {
							try {
								if (Utility.isNotNull(strValue)) {
									String value = Des2
											.decodeValue(strValue);
									if (value.equals("103")) {
										showToastShort("暂无积分明细");
										back();
									} else if (value.startsWith("[")) {
										List<ScoreDetailParserBean> list = new ArrayList<ScoreDetailParserBean>();
										JSONArray ja = new JSONArray(value);
										if (ja != null && ja.length() > 0) {
											// Each element is re-serialized and parsed with Gson
											// separately. An empty array still installs an adapter
											// with no rows.
											for (int i = 0; i < ja.length(); i++) {
												JSONObject jo = ja
														.getJSONObject(i);
												list.add(new Gson().fromJson(
														jo.toString(),
														ScoreDetailParserBean.class));
											}
										}
										adapter = new IntegralSubsidiaryAdapter(
												IntegralSubsidiaryActivity.this,
												list);
										listView.setAdapter(adapter);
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
