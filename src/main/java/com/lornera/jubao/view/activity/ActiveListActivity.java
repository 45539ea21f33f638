/*
 * Shows a list of notices that each open a web page. initData renders any notice list cached in
 * main shared preferences, then asks the server for a fresh copy. getData sends the encoded
 * identifier and handles the reply in a callback. The callback decodes the reply, and only a JSON
 * array that differs from the cache replaces the cache and rebuilds the adapter. The server
 * request is silent when cached data is already on screen.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.ActiveListAdapter;
import com.lornera.jubao.domain.NoticeParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 公告
 */

public class ActiveListActivity extends BaseActivity {

	private ActiveListAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_active_list);
		listView = (ListView) findViewById(R.id.active_listview);
	}

	@Override
	protected void initData() {
		try {
			setTitle("公告");

			showBackBtn();
			// The adapter field is assigned only when a list is rendered, so items exist to click
			// only after the cache or the server has supplied data.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					startActivity(new Intent(ActiveListActivity.this, WebPageActivity.class)
							.putExtra("KEY_TITLE", getString(R.string.guess_result_report))
							.putExtra("KEY_URL", adapter.getItem(position).getNews_title_url())
							.putExtra("KEY_AUTO_LOG", true));
				}
			});
			String oldCache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_NOTICE_LIST");
			if (Utility.isNotNull(oldCache)) {
				// The TypeToken keeps the generic element type so Gson builds NoticeParserBean
				// objects instead of untyped maps.
				List<NoticeParserBean> l = new Gson().fromJson(oldCache, new TypeToken<ArrayList<NoticeParserBean>>() {}.getType());
				adapter = new ActiveListAdapter(this, l);
				listView.setAdapter(adapter);
				// Cached notices are already visible, so the refresh runs with the silent flag
				// set.
				getData(true);
			} else {
				getData(false);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
	}

	private void getData(boolean inSilence) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("identifier", Des2.encode("gonggao"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappgetnoticelists");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if (Utility.isNotNull(json)) {
							String s = Des2.decodeValue(json);
							// Only a decoded payload that starts with "[" counts as a list; any
							// other reply leaves the current list and cache untouched.
							if (s.startsWith("[")) {
								String oldCache = Utility.getStringFromMainSP(ActiveListActivity.this, "SP_MAIN_CACHE_NOTICE_LIST");
								// Skipping an identical payload avoids rebuilding the adapter,
								// which would otherwise reset the list for no change.
								if (null == oldCache || !oldCache.equals(s)) { // 如果和缓存数据一样，就不往下走了
									Utility.saveStringToMainSP(ActiveListActivity.this, "SP_MAIN_CACHE_NOTICE_LIST", s);
									List<NoticeParserBean> l = new Gson().fromJson(s, new TypeToken<ArrayList<NoticeParserBean>>() {}.getType());
									adapter = new ActiveListAdapter(ActiveListActivity.this, l);
									listView.setAdapter(adapter);
								}
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}

				}
			}, inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
