/*
 * Shows two switchable investment lists in one pull-to-refresh list: period investments fetched by
 * HTTP GET, and fund investments fetched through a SOAP call whose parameters and response go
 * through Des2. Choosing a tab swaps the list's adapter; on first use each tab shows the JSON
 * cached in main shared preferences right away and then refreshes silently from the server. A
 * callback rebuilds the adapter and rewrites the cache only when the new text differs from the
 * cache, and attaches the adapter only if its tab is still selected. The selected flags of the two
 * frames are the one record of the active tab, read by the click, refresh and item listeners.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnRefreshListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.FundInvestListAdapter;
import com.lornera.jubao.control.adapter.HomeListAdapter;
import com.lornera.jubao.domain.FundListParserBean;
import com.lornera.jubao.domain.SYListParserBean;
import com.lornera.jubao.view.custom.PullToRefreshListView;

import java.util.LinkedHashMap;

/**
 * 说明：投资页面
 */
public class InvestmentActivity extends BaseActivity {
	// debug标记
	private static final String TAG = InvestmentActivity.class.getName();
	/**
	 * The selected flags of these two frames mark the active tab; leftclick and rightclick always
	 * set one and clear the other.
	 */
	private FrameLayout periodLayout;
	private FrameLayout fundLayout;
	private PullToRefreshListView listView;
	/**
	 * Adapters stay null until that tab first gets data, then are kept across tab switches so
	 * returning to a tab reuses them.
	 */
	private HomeListAdapter periodAdapter;
	private FundInvestListAdapter fundAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_investment);
		listView = (PullToRefreshListView) findViewById(R.id.list_invest);
		// Arrow drawable, then the label strings for the pull, release and refreshing states.
		listView.init(R.drawable.pull_to_refresh_arrow,
				R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label,
				R.string.refreshing_label);

		periodLayout = (FrameLayout) findViewById(R.id.period_invest_frame);
		fundLayout = (FrameLayout) findViewById(R.id.fund_invest_frame);
		periodLayout.setOnClickListener(this);
		fundLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			listView.setOnItemClickListener(new ListItemClickListener());
			listView.setOnRefreshListener(new ListRefreshListener());
			// Only a KEY_FROM equal to the name of from_jjtz opens the fund tab; a missing or any
			// other value opens the period tab.
			if (Utility.isNotNull(
					getIntent().getStringExtra("KEY_FROM"))
					&& enum_from.from_jjtz.toString().equals(
							getIntent().getStringExtra("KEY_FROM")))
				rightclick();
			else
				leftclick();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 左边点击事件
	 */
	private void leftclick() {
		periodLayout.setSelected(true);
		fundLayout.setSelected(false);
		// An existing adapter is shown at once and refreshed silently; otherwise the cached
		// response is parsed for an instant list, and with no cache the list is cleared and the
		// request is made with inSilence false.
		if (periodAdapter != null) {
			listView.setAdapter(periodAdapter);
			getTZData(true);
		} else {
			// 第一次进来
			String oldCache = Utility.getStringFromMainSP(this,
					"SP_MAIN_CACHE_INCOME_LIST");
			if (Utility.isNotNull(oldCache)) {
				SYListParserBean paramObject = new Gson().fromJson(oldCache,
						SYListParserBean.class);
				periodAdapter = new HomeListAdapter(this,
						paramObject.getData());
				listView.setAdapter(periodAdapter);
				getTZData(true);
			} else {
				// Clearing the adapter keeps the other tab's rows from showing under this tab
				// while it loads.
				listView.setAdapter(null);
				getTZData(false);
			}
		}
	}

	/**
	 * 右边点击事件
	 */
	private void rightclick() {
		periodLayout.setSelected(false);
		fundLayout.setSelected(true);
		// Same three cases as leftclick; the fund cache holds already decoded JSON, so it is
		// parsed directly without Des2.
		if (fundAdapter != null) {
			listView.setAdapter(fundAdapter);
			getFundList(true);
		} else {
			String oldCache = Utility.getStringFromMainSP(this,
					"SP_MAIN_CACHE_FUND_LIST");
			if (Utility.isNotNull(oldCache)) {
				FundListParserBean bean = new Gson().fromJson(oldCache,
						FundListParserBean.class);
				fundAdapter = new FundInvestListAdapter(this, bean.getContent());
				listView.setAdapter(fundAdapter);
				getFundList(true);
			} else {
				listView.setAdapter(null);
				getFundList(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.period_invest_frame:
			// Tapping the tab that is already selected does nothing, so no duplicate request is
			// sent.
			if (!periodLayout.isSelected())
				// 左边点击事件
				leftclick();
			break;
		case R.id.fund_invest_frame:
			if (!fundLayout.isSelected())
				// 右边点击事件
				rightclick();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取定期投资列表数据
	 * 
	 * @param inSilence
	 */
	private void getTZData(boolean inSilence) {
		try {
			RequestBean bean = new RequestBean();
			// The LinkedHashMap keeps insertion order, so the parameters stay in the order page,
			// limit, user_id when user_id is present.
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("page", 1);
			map.put("limit", 100);
			// The sign string is the fixed prefix alone when logged out, or the prefix followed by
			// the customer id when logged in; the map must hold all its entries before addSign is
			// called.
			String sign = "1100";
			if (Utility.getCurrentAccount(this) != null) {
				map.put("user_id", Utility.getCurrentAccount(this)
						.getCustomerId());
				sign = sign + Utility.getCurrentAccount(this).getCustomerId();
			}
			Utility.addSign(map, sign);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/getProjList");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(SYListParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<SYListParserBean>() {

						@Override
						public void processData(int statusCode,
								SYListParserBean paramObject, String response) {
							try {
								if (paramObject != null) {
									// Only code 1 is handled as success; any other code shows the
									// server message if there is one. A success with an empty data
									// list leaves the cache and the current adapter untouched.
									if (paramObject.getCode() == 1) {
										if (paramObject.getData() != null
												&& paramObject.getData().size() > 0) {
											String oldCache = Utility
													.getStringFromMainSP(
															InvestmentActivity.this,
															"SP_MAIN_CACHE_INCOME_LIST");
											// The raw response is compared with the cached text,
											// so a refresh that returns identical text keeps the
											// current adapter instead of rebuilding it.
											if (Utility.isNull(oldCache)
													|| !oldCache.equals(response)) {
												Utility.saveStringToMainSP(
														InvestmentActivity.this,
														"SP_MAIN_CACHE_INCOME_LIST",
														response);
												periodAdapter = new HomeListAdapter(
														InvestmentActivity.this,
														paramObject.getData());
												// The reply may arrive after the user switched to
												// the fund tab; the new adapter is then stored but
												// not attached.
												if (periodLayout.isSelected())
													listView.setAdapter(periodAdapter);
											}
										}
									} else {
										if (Utility.isNotNull(paramObject
												.getMsg()))
											showToastShort(paramObject.getMsg());
									}
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							} finally {
								// Runs on every outcome, including exceptions, so the
								// pull-to-refresh indicator always stops.
								listView.onRefreshComplete();
							}
						}
					}, inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 获取基金投资列表数据
	 * 
	 * @param inSilence
	 */
	private void getFundList(boolean inSilence) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// uid is sent only when logged in, and passed through Des2.encode first.
			if (Utility.getCurrentAccount(this) != null)
				map.put("uid", Des2.encode(Utility.getCurrentAccount(this)
						.getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappjijin");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {

						@Override
						public void processData(int statusCode,
								Object paramObject, String response) {
							try {
								// The response is decoded with Des2.decodeValue before parsing,
								// and the decoded text is what gets cached and compared.
								if (statusCode == 200) {
									if (Utility.isNotNull(response)) {
										String s = Des2.decodeValue(response);
										FundListParserBean bean = new Gson()
												.fromJson(s,
														FundListParserBean.class);
										// Empty content, an empty response, a non-200 status and
										// any exception all end in the same failure toast.
										if (bean != null
												&& bean.getContent() != null
												&& bean.getContent().size() > 0) {
											String oldCache = Utility
													.getStringFromMainSP(
															InvestmentActivity.this,
															"SP_MAIN_CACHE_FUND_LIST");
											if (Utility.isNull(oldCache)
													|| !oldCache.equals(s)) {
												Utility.saveStringToMainSP(
														InvestmentActivity.this,
														"SP_MAIN_CACHE_FUND_LIST",
														s);
												fundAdapter = new FundInvestListAdapter(
														InvestmentActivity.this,
														bean.getContent());
												if (fundLayout.isSelected())
													listView.setAdapter(fundAdapter);
											}
										} else
											showToastShort("获取基金投资失败");
									} else
										showToastShort("获取基金投资失败");
								} else
									showToastShort("获取基金投资失败");
							} catch (Exception e) {
								LogTool.e(TAG, e);
								showToastShort("获取基金投资失败");
							} finally {
								listView.onRefreshComplete();
							}
						}
					}, inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter index is the list position minus one, so position 1 reads adapter item
			// 0.
			int i = position - 1;
			// Logged-out users get a toast and the login screen whichever tab is active; no detail
			// screen opens.
			if (Utility.getCurrentAccount(InvestmentActivity.this) != null) {
				// Period items with status 2 show the sold-out toast instead of opening the
				// project detail.
				if (periodLayout.isSelected()) {
					// 定期投资页面
					if (periodAdapter.getItem(i).getStatus() == 2) {
						// 投资完毕
						showToastShort(getResources().getString(
								R.string.sold_out));
					} else {
						Intent intent = new Intent();
						intent.setClass(InvestmentActivity.this,
								ProjectDetailActivity.class);
						intent.putExtra("KEY_ID",
								periodAdapter.getItem(i).getId())
								.putExtra(
										"KEY_NAME",
										periodAdapter.getItem(i)
												.getInvm_proj_name());
						startActivity(intent);
					}
				} else if (fundLayout.isSelected()) {
					// 基金投资页面
					Intent intent = new Intent();
					// The fund detail screen receives the item's short description as its name,
					// plus product id and fund type.
					intent.setClass(InvestmentActivity.this,
							FundDetailActivity.class);
					intent.putExtra("KEY_NAME",
							fundAdapter.getItem(i).getShort_description());
					intent.putExtra("KEY_PRODUCT_ID", fundAdapter
							.getItem(i).getProduct_id());
					intent.putExtra("KEY_FUND_TYPE", fundAdapter
							.getItem(i).getFundtype());
					startActivity(intent);
				}
			} else {
				// 跳转到登录页面
				showToastShort(R.string.not_logged_on);
				startActivity(new Intent(InvestmentActivity.this,
						LoginActivity.class));
			}
		}
	}

	/**
	 * A pull-down refetches only the active tab, always silently.
	 */
	class ListRefreshListener implements OnRefreshListener {

		@Override
		public void onRefresh() {
			// 下拉刷新
			if (periodLayout.isSelected()) {
				// 定期投资页面
				getTZData(true);
			} else if (fundLayout.isSelected()) {
				// 基金投资页面
				getFundList(true);
			}
		}
	}

	/**
	 * The constant's name is compared with the KEY_FROM extra; only from_jjtz changes the starting
	 * tab.
	 */
	public enum enum_from {
		from_dqtz, from_jjtz;
	}
}
