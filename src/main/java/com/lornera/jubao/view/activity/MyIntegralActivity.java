/*
 * Shows the user's points. initData starts two requests keyed by the Des2-encoded customer id.
 * getMyScore stores infoBean and calls setContent, which shows the usable points and adds a
 * title-bar button that opens BillExchangeActivity. getScoreDetail builds the list from a JSON
 * array, one entry per element. An OK result for request code 0 reruns both requests so the
 * balance and the history refresh together.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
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
import com.lornera.jubao.control.adapter.IntegralSubsidiaryAdapter;
import com.lornera.jubao.domain.MyScoreParserBean;
import com.lornera.jubao.domain.ScoreDetailParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public class MyIntegralActivity extends BaseActivity {

	private LinearLayout contentLayout;
	private TextView tvUseIntegral;
	private IntegralSubsidiaryAdapter adapter;
	/**
	 * Assigned only in getMyScore; setContent and both click paths do nothing while it is null.
	 */
	private MyScoreParserBean infoBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_integral_1);
		contentLayout = (LinearLayout) findViewById(R.id.my_intergral_content_layout);
		tvUseIntegral = (TextView) findViewById(R.id.my_use_integral_tv);
		listView = (ListView) findViewById(R.id.my_integral_lv);
	}

	@Override
	protected void initData() {
		setTitle("我的积分");
		showBackBtn();
		
		getMyScore();
		getScoreDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens ExchangeFeeActivity with the fee value once infoBean has loaded; request code 0
		// means an OK result reloads the points.
		case R.id.my_integral_fee_lay:
			if (infoBean != null) {
				startActivityForResult(new Intent(this, ExchangeFeeActivity.class).putExtra("KEY_INFO", infoBean.getFee()), 0);
			}
			break;

		default:
			break;
		}
	}

	private void setContent() {
		if (infoBean != null) {
			// When Utility.isNotNull rejects enable_score, "0" is shown instead.
			tvUseIntegral.setText(Utility.isNotNull(infoBean.getEnable_score()) ? infoBean.getEnable_score() : "0");
			contentLayout.setVisibility(View.VISIBLE);
			// showRightBtn runs on every successful score load, including each reload after an OK
			// result.
			showRightBtn("兑换话费", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (infoBean != null) {
						startActivityForResult(new Intent(MyIntegralActivity.this, BillExchangeActivity.class).putExtra("KEY_INFO", infoBean.getFee()), 0);
					}
				}
			});
		}
	}
	
	private void getMyScore() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappMyIntegral");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				
				@Override
				public void processData(int resultCode, Object paramObj, String jsonStr) {
					try {
						if (Utility.isNotNull(jsonStr)) {
							String tempStr = Des2.decodeValue(jsonStr);
							// If Gson returns null, setContent does nothing and the screen keeps
							// what it showed before.
							infoBean = new Gson().fromJson(tempStr, MyScoreParserBean.class);
							setContent();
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
	
	private void getScoreDetail() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappIntegralDetail");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				
				@Override
				public void processData(int resultCode, Object paramObj, String jsonStr) {
					try {
						if (Utility.isNotNull(jsonStr)) {
							String tempStr = Des2.decodeValue(jsonStr);
							// Only a decoded reply starting with "[" is parsed; any other reply
							// leaves the current list as it is.
							if (tempStr.startsWith("[")) {
								ScoreDetailParserBean bean;
								List<ScoreDetailParserBean> list = new ArrayList<ScoreDetailParserBean>();
								JSONArray ja = new JSONArray(tempStr);
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										// Each array element is turned back into a string and
										// parsed on its own, so a three-element array gives three
										// beans in the same order.
										bean = new Gson().fromJson(ja.getJSONObject(i).toString(), ScoreDetailParserBean.class);
										list.add(bean);
									}
								}
								// An empty array still sets a new adapter, which clears any rows
								// shown before.
								adapter = new IntegralSubsidiaryAdapter(MyIntegralActivity.this, list);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Both requests run again because an exchange screen returning OK may have changed the
			// points.
			case 0:
				getMyScore();
				getScoreDetail();
				break;

			default:
				break;
			}
		}
	}
}
