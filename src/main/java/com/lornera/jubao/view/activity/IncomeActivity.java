/*
 * Shows investment projects in one pull-to-refresh list with three tabs: all, sorted by annualized
 * return, and sorted by term. The selected state of the three tab layouts records which tab is
 * active, and each tab has its own lazily created adapter. A tab first shows its cached JSON from
 * the main SharedPreferences, then getData fetches page 1 (up to 100 rows) and the callback
 * replaces the cache and list only when the JSON text has changed. onResume reloads the active
 * tab, and item taps open details only for a logged-in account.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnRefreshListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.IncomeListAdapter;
import com.lornera.jubao.domain.SYContentParserBean;
import com.lornera.jubao.domain.SYListParserBean;
import com.lornera.jubao.view.custom.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class IncomeActivity extends BaseActivity {

	private PullToRefreshListView listView;
	/**
	 * The selected flag on these layouts is the single record of the active tab; onRefresh,
	 * getCurrentAdapter, setAdapter and onResume all read it.
	 */
	private LinearLayout allLayout, shouyilvLayout, qixianLayout;
	private List<SYContentParserBean> list = new ArrayList<SYContentParserBean>();
	/**
	 * One adapter per tab (0 all, 1 return, 2 term). Each stays null until that tab's first data
	 * arrives, so null means nothing has been shown for that tab yet.
	 */
	private IncomeListAdapter allAdapter, sylAdapter, qxAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_income);
		listView = (PullToRefreshListView) findViewById(R.id.list_project);
		allLayout = (LinearLayout) findViewById(R.id.income_all_lay);
		shouyilvLayout = (LinearLayout) findViewById(R.id.income_shouyilv_lay);
		qixianLayout = (LinearLayout) findViewById(R.id.income_qixian_lay);
		allLayout.setOnClickListener(this);
		shouyilvLayout.setOnClickListener(this);
		qixianLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			listView.init(R.drawable.pull_to_refresh_arrow,
					R.string.pull_to_refresh_pull_label,
					R.string.pull_to_refresh_release_label,
					R.string.refreshing_label);
			// Taps are checked for login first; without an account a toast shows and LoginActivity
			// opens instead of details.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// List positions are one ahead of adapter indices, so position 1 maps to
					// adapter item 0.
					int index = position - 1;
					if (Utility.getCurrentAccount(IncomeActivity.this) != null) {
						// Items with status 2 show the sold_out toast instead of opening
						// ProjectDetailActivity with the item's id and name.
						if (getCurrentAdapter().getItem(index).getStatus() == 2) {
							showToastShort(getResources().getString(
									R.string.sold_out));
						} else {
							startActivity(new Intent(IncomeActivity.this,
									ProjectDetailActivity.class)
									.putExtra(
											"KEY_ID",
											getCurrentAdapter().getItem(index)
													.getId()).putExtra(
											"KEY_NAME",
											getCurrentAdapter().getItem(index)
													.getInvm_proj_name()));
						}
					} else {
						showToastShort(R.string.not_logged_on);
						startActivity(new Intent(IncomeActivity.this, LoginActivity.class));
					}
				}
			});
			// Pull-to-refresh reloads whichever tab is selected silently, because rows are already
			// on screen.
			listView.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					if (allLayout.isSelected()) {
						getData(0, true);
					} else if (shouyilvLayout.isSelected()) {
						getData(1, true);
					} else if (qixianLayout.isSelected()) {
						getData(2, true);
					}
				}
			});

			/**
			 * 初始化数据
			 */
			allLayout.setSelected(true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.income_all_lay:
				// Clicking the tab that is already active does nothing, so it triggers no reload.
				if (!allLayout.isSelected()) {
					allLayout.setSelected(true);
					shouyilvLayout.setSelected(false);
					qixianLayout.setSelected(false);

					// First visit: show cached rows at once and refresh silently, or clear the
					// list and fetch non-silently when there is no cache. Later visits reattach
					// the existing adapter and make no request.
					if (allAdapter == null) {
						String cache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_INCOME_LIST_0");
						if (Utility.isNotNull(cache)) {// 先显示缓存数据
							setAdapter(0, new Gson().fromJson(cache, SYListParserBean.class).getData());
							getData(0, true);
						} else {
							// Clearing the adapter stops the previous tab's rows from showing
							// under this tab while it loads.
							listView.setAdapter(null);
							getData(0, false);
						}
					} else {
						listView.setAdapter(allAdapter);
					}
				}

				break;
			case R.id.income_shouyilv_lay:
				if (!shouyilvLayout.isSelected()) {
					allLayout.setSelected(false);
					shouyilvLayout.setSelected(true);
					qixianLayout.setSelected(false);

					if (sylAdapter == null) {
						String cache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_INCOME_LIST_1");
						if (Utility.isNotNull(cache)) {// 先显示缓存数据
							setAdapter(1, new Gson().fromJson(cache, SYListParserBean.class).getData());
							getData(1, true);
						} else {
							listView.setAdapter(null);
							getData(1, false);
						}
					} else {
						listView.setAdapter(sylAdapter);
					}
				}

				break;
			case R.id.income_qixian_lay:
				if (!qixianLayout.isSelected()) {
					allLayout.setSelected(false);
					shouyilvLayout.setSelected(false);
					qixianLayout.setSelected(true);

					if (qxAdapter == null) {
						String cache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_INCOME_LIST_2");
						if (Utility.isNotNull(cache)) {// 先显示缓存数据
							setAdapter(2, new Gson().fromJson(cache, SYListParserBean.class).getData());
							getData(2, true);
						} else {
							listView.setAdapter(null);
							getData(2, false);
						}
					} else {
						listView.setAdapter(qxAdapter);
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
	 * Falls through to qxAdapter whenever neither of the first two tabs is selected. The result is
	 * null for a tab that has not loaded yet.
	 */
	private IncomeListAdapter getCurrentAdapter() {
		IncomeListAdapter current = null;
		try {
			if (allLayout.isSelected()) {
				current = allAdapter;
			} else if (shouyilvLayout.isSelected()) {
				current = sylAdapter;
			} else {
				current = qxAdapter;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return current;
	}

	/**
	 * Creates the tab's adapter on first data, or swaps the data into the existing one. It
	 * attaches or notifies the list only if that tab is still selected, so a late response for
	 * another tab does not replace the visible rows.
	 */
	private void setAdapter(int type, List<SYContentParserBean> list) {
		try {
			switch (type) {
			case 0:
				if (allAdapter == null) {
					allAdapter = new IncomeListAdapter(IncomeActivity.this, list);
					if (allLayout.isSelected()) {
						listView.setAdapter(allAdapter);
					}
				} else {
					allAdapter.setData(list);
					if (allLayout.isSelected()) {
						allAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 1:
				if (sylAdapter == null) {
					sylAdapter = new IncomeListAdapter(IncomeActivity.this, list);
					if (shouyilvLayout.isSelected()) {
						listView.setAdapter(sylAdapter);
					}
				} else {
					sylAdapter.setData(list);
					if (shouyilvLayout.isSelected()) {
						sylAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				if (qxAdapter == null) {
					qxAdapter = new IncomeListAdapter(IncomeActivity.this, list);
					if (qixianLayout.isSelected()) {
						listView.setAdapter(qxAdapter);
					}
				} else {
					qxAdapter.setData(list);
					if (qixianLayout.isSelected()) {
						qxAdapter.notifyDataSetChanged();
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
	 * type picks the sort order: 0 none, 1 "ann_rev:desc", 2 "ln_period:desc". isSilence is passed
	 * straight to the request manager.
	 */
	private void getData(int type, boolean isSilence) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("page", 1);
			map.put("limit", 100);
			// The key is built in step with the parameters and passed to Utility.addSign. For
			// example, type 1 with customer id 7 gives "1100ann_rev:desc7".
			String key = "1100";
			switch (type) {
			case 1:// 年化收益率
				map.put("order", "ann_rev:desc");
				key += ("ann_rev" + ":desc");
				break;
			case 2:// 期限
				map.put("order", "ln_period:desc");
				key += ("ln_period" + ":desc");
				break;
			default:
				break;
			}
			// Logged-in users add user_id to both the map and the key. Anonymous requests omit it.
			if (Utility.getCurrentAccount(this) != null) {
				map.put("user_id", Utility.getCurrentAccount(this)
						.getCustomerId());
				key += Utility.getCurrentAccount(this).getCustomerId();
			}
			Utility.addSign(map, key);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("InvmProjs/getList.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(SYListParserBean.class);

			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<SYListParserBean>() {

						@Override
						public void processData(int paramInt,
								SYListParserBean paramObject, String strJson) {
							try {
								if (paramObject != null) {
									// Only code 1 with a non-empty data list changes anything. An
									// empty list keeps the current rows, and other codes show the
									// server message if present.
									if (paramObject.getCode() == 1) {
										if (paramObject.getData() != null
												&& paramObject.getData().size() > 0) {
											switch (type) {
											case 0:
												String cache = Utility.getStringFromMainSP(IncomeActivity.this, "SP_MAIN_CACHE_INCOME_LIST_0");
												// The raw response text is compared with the cached
												// text, so an identical reply neither rewrites the
												// cache nor redraws the list.
												if (Utility.isNull(cache) || !cache.equals(strJson)) {// 如果数据没变化，则不刷新列表
													Utility.saveStringToMainSP(IncomeActivity.this, "SP_MAIN_CACHE_INCOME_LIST_0", strJson);
													setAdapter(type, paramObject.getData());
												}
												break;
											case 1:
												String cache1 = Utility.getStringFromMainSP(IncomeActivity.this, "SP_MAIN_CACHE_INCOME_LIST_1");
												if (Utility.isNull(cache1) || !cache1.equals(strJson)) {// 如果数据没变化，则不刷新列表
													Utility.saveStringToMainSP(IncomeActivity.this, "SP_MAIN_CACHE_INCOME_LIST_1", strJson);
													setAdapter(type, paramObject.getData());
												}
												break;
											case 2:
												String cache2 = Utility.getStringFromMainSP(IncomeActivity.this, "SP_MAIN_CACHE_INCOME_LIST_2");
												if (Utility.isNull(cache2) || !cache2.equals(strJson)) {// 如果数据没变化，则不刷新列表
													Utility.saveStringToMainSP(IncomeActivity.this, "SP_MAIN_CACHE_INCOME_LIST_2", strJson);
													setAdapter(type, paramObject.getData());
												}
												break;

											default:
												break;
											}
										}
									} else if (Utility.isNotNull(paramObject
											.getMsg())) {
										showToastShort(paramObject.getMsg());
									}
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							} finally {
								// Runs whenever the callback runs, including after a parse error,
								// so the pull indicator is always dismissed.
								listView.onRefreshComplete();
							}
						}
					}, isSilence);

		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void back() {
		// Back navigation is delegated to the MainActivity instance from getInstance_2 rather than
		// finishing this screen.
		MainActivity.getInstance_2().back();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Only the "all" tab fills from cache here, because it is the only tab initData
			// selects. Each tab then requests silently if its adapter already exists, otherwise
			// non-silently.
			if (allLayout.isSelected()) {
				if (allAdapter == null) {
					String cache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_INCOME_LIST_0");
					if (Utility.isNotNull(cache)) {// 先显示缓存数据
						setAdapter(0, new Gson().fromJson(cache, SYListParserBean.class).getData());
					}
				}
				getData(0, allAdapter == null ? false : true);
			} else if (shouyilvLayout.isSelected()) {
				getData(1, sylAdapter == null ? false : true);
			} else if (qixianLayout.isSelected()) {
				getData(2, qxAdapter == null ? false : true);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
