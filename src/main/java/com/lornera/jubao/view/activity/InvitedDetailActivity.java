/*
 * Shows invitation rewards filtered by month and by settlement state, with the total reward above
 * the list. setArray builds the two filter menus; tapping either filter opens a dropdown, and
 * picking a new entry clears the screen and calls getData again. getData sends the encoded uid and
 * filter values in a SOAP request and hands the decoded JSON to setContent. The current indexes
 * into dateArray and jsArray are the shared state that ties the menus to the request.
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
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.InvitedDetailAdapter;
import com.lornera.jubao.control.adapter.SpinnerMenuAdapter;
import com.lornera.jubao.domain.InviteListParserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * 说明：邀请详情页面
 */
public class InvitedDetailActivity extends BaseActivity {

	private LinearLayout dateLayout;
	private LinearLayout isjiesuanLayout;
	private TextView dateTV;
	private TextView jsTV;
	private String[] dateArray;
	private String[] jsArray;
	/**
	 * Index 0 in both arrays is the header entry, meaning no month filter and the default status.
	 */
	private int currentDateIndex = 0;
	private int currentJSIndex = 0;
	private InvitedDetailAdapter adapter;
	private TextView allTV;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_invited_detail);
		dateLayout = (LinearLayout) findViewById(R.id.invited_detail_date_lay);
		isjiesuanLayout = (LinearLayout) findViewById(R.id.invited_detail_isjiesuan_lay);
		dateTV = (TextView) findViewById(R.id.invited_detail_date_tv);
		jsTV = (TextView) findViewById(R.id.invited_detail_isjiesuan_tv);
		allTV = (TextView) findViewById(R.id.invited_detail_allgets_tv);
		listView = (ListView) findViewById(R.id.invited_detail_listView);
		dateLayout.setOnClickListener(this);
		isjiesuanLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			setTitle("奖励结算");
			showBackBtn();
			showRightBtn("立即邀请", new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The KEY_JSON extra this screen got is passed on unchanged to the invite
					// screen.
					startActivity(new Intent(InvitedDetailActivity.this, ImmediatelyInvitedActivity.class).putExtra("KEY_JSON", getIntent().getStringExtra("KEY_JSON")));
				}
			});
			setArray();
			dateTV.setText(dateArray[currentDateIndex]);
			jsTV.setText(jsArray[currentJSIndex]);
			// Each filter layout is set to half the screen width, so the two share the row
			// equally.
			int width = Utility.getScreenWidth(this)/2;
			ViewUtil.autoLayoutParamsDirectly(dateLayout, width, -1);
			ViewUtil.autoLayoutParamsDirectly(isjiesuanLayout, width, -1);
			getData();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.invited_detail_date_lay:
				// The popup is kept in a field so the item listener can dismiss it; choosing the
				// current entry only closes the menu.
				popupWindow = ViewUtil.showMenuDown(this, dateLayout, 0, 0, 
						new SpinnerMenuAdapter(InvitedDetailActivity.this, dateArray), 
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								popupWindow.dismiss();
								if (currentDateIndex != position) {
									currentDateIndex = position;
									dateTV.setText(dateArray[currentDateIndex]);
									// The old rows and total are cleared before refetching, so
									// stale data never shows under the new filter.
									listView.setAdapter(null);
									allTV.setText("-");
									getData();
								}
							}});
				break;
			case R.id.invited_detail_isjiesuan_lay:
				popupWindow = ViewUtil.showMenuDown(this, isjiesuanLayout, 0, 0, 
						new SpinnerMenuAdapter(InvitedDetailActivity.this, jsArray), 
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								popupWindow.dismiss();
								if (currentJSIndex != position) {
									currentJSIndex = position;
									jsTV.setText(jsArray[currentJSIndex]);
									listView.setAdapter(null);
									allTV.setText("-");
									getData();
								}
							}});
				break;

			default:
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 设置时间和结算数组
	 */
	private void setArray(){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
			// Thirteen entries: the header at 0, then twelve months counting back, index 1 the
			// current month and index 12 eleven months earlier.
			dateArray = new String[13];
			Calendar calendar = Calendar.getInstance();
			dateArray[0] = "时间";
			for (int i = 0; i < 12; i++) {
				dateArray[i + 1] = sdf.format(calendar.getTime());
				calendar.add(Calendar.MONTH, -1);
			}
			jsArray = new String[] { "状态", "未结算", "已结算" };
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 填充view
	 * @param bean
	 */
	private void setContent(InviteListParserBean bean){
		allTV.setText(Utility.getPriceValue(bean.getTotal_reward()));
		// A null list is swapped for an empty one, so the adapter always gets a list.
		if (bean.getList() == null) bean.setList(new ArrayList<>());
		adapter = new InvitedDetailAdapter(this, bean.getList());
		listView.setAdapter(adapter);
	}
	
	/**
	 * 从server获取详情信息
	 */
	private void getData(){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Requires a logged-in account: if getCurrentAccount returns null this throws, the
			// catch below logs it and no request is sent.
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			// The month label is parsed back from its yyyy年MM月 form and sent as yyyy-MM; index 0
			// sends no year_month at all.
			if (currentDateIndex > 0)
				map.put("year_month", Des2.encode(new SimpleDateFormat("yyyy-MM").format(new SimpleDateFormat("yyyy年MM月").parse(dateArray[currentDateIndex]))));
			// Status indexes map to the codes sent: 0 sends "3", 1 sends "0", 2 sends "1".
			switch (currentJSIndex) {
			case 0:
				map.put("status", Des2.encode("3"));
				break;
			case 1:
				map.put("status", Des2.encode("0"));
				break;
			case 2:
				map.put("status", Des2.encode("1"));
				break;
			case 3:
				map.put("status", Des2.encode("2"));
				break;
			default:
				break;
			}
			
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalapprewardsettled");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String response) {
					try {
						if (Utility.isNotNull(response)) {
							String s = Des2.decodeValue(response);
							// A decoded reply that starts with "{" is parsed as the result; any
							// other text is shown to the user as a toast.
							if (s.startsWith("{")) {
								InviteListParserBean bean = new Gson().fromJson(s, InviteListParserBean.class);
								if (bean != null) {
									setContent(bean);
								}
							} else
								showToastShort(s);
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
