/*
 * Lists trust products page by page from a catalogProductList SOAP call, five per page, and opens
 * a detail screen for a tapped product. getListData builds the filter request, turns each returned
 * SoapObject and its additional attribute pairs into a TrustBean, and appends it to the shared
 * list. The first non-empty page binds the adapter and a footer view; later pages only notify the
 * adapter. A scroll listener asks for the next page when the footer is in view and no load is in
 * progress, and a short page removes the footer to stop further paging.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.TrustAdapter;
import com.lornera.jubao.domain.TrustBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class TrustActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private ListView listView;
	/**
	 * Grows across pages and is the same list the adapter displays, so appending then notifying is
	 * enough to refresh.
	 */
	private List<TrustBean> list = new ArrayList<TrustBean>();

	private View footView; // 列表底部视图
	private TrustAdapter adapter;
	private final int COUNT_PER_PAGE = 5;// 每页数据行数
	/**
	 * Position of the last visible row, updated on every scroll event and read when scrolling
	 * stops.
	 */
	private int lastVisibleIndex; // 最后可见列表项索引

	@Override
	protected void initView() {
		setContentView(R.layout.activity_trust);
		listView = (ListView) findViewById(R.id.trust_lv);
	}

	@Override
	protected void initData() {
		try {
			showBackBtn();
			setTitle(getResources().getString(R.string.trust));
			// 设置监听
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// 点击底部视图时忽略
					if (position < 0 || position >= list.size()) {
						return;
					}
					startActivity(new Intent(TrustActivity.this,
							TrustDetailActivity.class)
							.putExtra("KEY_PRODUCT_ID",
									list.get(position).getProductId())
							.putExtra("KEY_NAME",
									list.get(position).getName())
							.putExtra("KEY_INFO",
									list.get(position).getShortDesc())
							.putExtra("KEY_INTRO",
									list.get(position).getDesc())
							.putExtra("KEY_IMAGE",
									list.get(position).getImageUrl()));
				}
			});
			// 初始化底部视图
			footView = View.inflate(this, R.layout.pull_to_refresh_header, null);
			// 获取列表数据
			getListData(1);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {

	}

	// 设置列表内容
	private void setContent() {
		// 滑动到底部显示获取数据状态
		listView.addFooterView(footView);
		// 绑定适配器
		adapter = new TrustAdapter(this, list);
		// The footer is added before the adapter is set, and the scroll listener is registered
		// only here, so adapter is never null when onScrollStateChanged reads it.
		listView.setAdapter(adapter);
		// 设置监听
		listView.setOnScrollListener(this);
	}

	// 获取列表数据
	private void getListData(final int index) {
		try {
			// 底部视图标记：1 加载中，0 加载完成
			if (footView != null) {
				// Tag 1 marks a load in progress, blocking onScrollStateChanged from starting
				// another request for the same page.
				footView.setTag(1);
			}
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			LinkedHashMap<String, Object> result1 = new LinkedHashMap<String, Object>();
			List<LinkedHashMap<String, Object>> itemList = new ArrayList<LinkedHashMap<String, Object>>();
			LinkedHashMap<String, Object> map1 = new LinkedHashMap<String, Object>();
			// Filters are sent as a list of key/value entries under filters.filter.
			map1.put("key", "set");
			map1.put("value", "11");
			itemList.add(map1);
			LinkedHashMap<String, Object> map2 = new LinkedHashMap<String, Object>();
			map2.put("key", "product_channel");
			map2.put("value", "12");
			itemList.add(map2);
			result1.put("filter", itemList);
			map.put("filters", result1);
			LinkedHashMap<String, Object> result2 = new LinkedHashMap<String, Object>();
			result2.put(
					"additional_attributes",
					new String[] { "description", "short_description",
							"image_url", "small_image_url", "thumbnail_url" });
			map.put("attributes", result2);
			// Pages are counted from 1; currentPage + 1 requests the next one.
			map.put("page", index);
			map.put("size", COUNT_PER_PAGE);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("catalogProductList");
			// The first page is fetched with inSilence false and later pages with true.
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								if (paramObject != null
										&& paramObject instanceof SoapObject) {
									SoapObject so = (SoapObject) paramObject;
									if (so.getPropertyCount() > 0) {
										// currentPage advances only when the page held at least
										// one product, so an empty reply leaves it unchanged.
										currentPage = index;
										for (int i = 0; i < so
												.getPropertyCount(); i++) {
											SoapObject bean = (SoapObject) so
													.getProperty(i);
											String productId = String
													.valueOf(bean
															.getProperty("product_id"));
											TrustBean item = new TrustBean();
											item.setProductId(productId);
											item.setName(String.valueOf(bean
													.getProperty("name")));
											if (bean.getProperty("additional_attributes") != null) {
												SoapObject attribute = (SoapObject) bean
														.getProperty("additional_attributes");
												if (attribute.getPropertyCount() > 0) {
													for (int j = 0; j < attribute
															.getPropertyCount(); j++) {
														// Each attribute entry holds its key at property 0
														// and its value at property 1; keys other than the
														// five requested are ignored.
														SoapObject bean1 = (SoapObject) attribute
																.getProperty(j);
														if (bean1
																.getPropertyCount() > 0) {
															String key = String
																	.valueOf(bean1
																			.getProperty(0));
															String value = String
																	.valueOf(bean1
																			.getProperty(1));
															if (key.equals("description")) {
																item.setDesc(value);
															} else if (key
																	.equals("short_description")) {
																item.setShortDesc(value);
															} else if (key
																	.equals("image_url")) {
																item.setImageUrl(value);
															} else if (key
																	.equals("small_image_url")) {
																item.setSmallImageUrl(value);
															} else if (key
																	.equals("thumbnail_url")) {
																item.setThumbnailUrl(value);
															}
														}
													}
												}
											}
											list.add(item);
										}
										// The first non-empty page builds the adapter and footer;
										// every later page only refreshes the existing adapter.
										if (list != null && list.size() > 0) {
											if (adapter == null) {
												setContent();
											} else {
												adapter.notifyDataSetChanged();
											}
										}
									}
									// Fewer than five results marks the last page; for example, 3
									// items means no page follows, so the footer is removed and
									// nulled.
									if (so.getPropertyCount() < COUNT_PER_PAGE) {
										listView.removeFooterView(footView); // 移除滑到底部显示加载中
										footView = null;// 不然会无限加载
									}
								} else if (Utility.isNotNull(json)) {
									// A reply that is not a SoapObject has its json text shown as
									// a toast, or a generic failure message if that text is empty.
									showToastShort(json);
								} else {
									showToastShort(R.string.data_access_failed);
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							} finally {
								// Resets the tag to 0 so paging can resume, but only while the
								// footer still exists after the last-page check.
								if (footView != null) {
									footView.setTag(0);
								}
							}
						}
					}, index > 1 ? true : false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	// 滑动过程中，获取最后一行可见的索引值
	@Override
	public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 3 with 8 visible rows gives index 10.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	// 在滑动状态改变时触发
	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState) {
		// The adapter count excludes the footer, so with 10 products the footer is at position 10;
		// an idle stop with lastVisibleIndex 10 loads currentPage + 1.
		if (footView != null && ((Integer) footView.getTag()).intValue() == 0
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount()) {
			getListData(currentPage + 1);
		}
	}

}
