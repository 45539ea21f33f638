/*
 * Lists the current customer's orders. getRecordListData requests the first 100 orders filtered by
 * customer id and turns each returned SoapObject into a PurseBean. setContent then shows those
 * beans in the list view, or shows the empty-state layout when there are none. When no returned
 * order carries a product name, getNameData looks up each order's name through its quote id and
 * refreshes the adapter as each reply arrives. Tapping an order opens OrderDetailActivity with
 * request code 0, and an OK result reloads the list; onResume also reloads when SP_MAIN_FROM held
 * 4 or Utility.needRegetPurse is set.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.MyInsuranceAdapter;
import com.lornera.jubao.domain.PurseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

// 我的保险
public class MyInsuranceActivity extends BaseActivity {

	/**
	 * Shown in place of the list whenever there are no orders to display.
	 */
	private LinearLayout noMsgLayout;

	/**
	 * A new adapter is created on every setContent call; item clicks and getNameData callbacks use
	 * whichever adapter is current.
	 */
	private MyInsuranceAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_insurance);
		listView = (ListView) findViewById(R.id.my_insurance_listview);
		noMsgLayout = (LinearLayout) findViewById(R.id.my_insurance_no_msg);
	}

	@Override
	protected void initData() {
		try {
			setTitle("我的保险");
			showBackBtn();

			// The flag is cleared here because this method loads the list itself; onResume reloads
			// only if something sets the flag again.
			Utility.needRegetPurse = false;

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the order's increment_id as KEY_ORDER_ID (null if the reply had none)
					// and 4 as KEY_FROM; request code 0 is the code onActivityResult reloads on.
					startActivityForResult(
							new Intent(MyInsuranceActivity.this, OrderDetailActivity.class).putExtra("KEY_ORDER_ID",
									adapter.getItem(position).getOrderId()).putExtra("KEY_FROM",
									4), 0);
				}
			});

			getRecordListData();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 设置界面显示内容
	 */
	private void setContent(List<PurseBean> list) {
		try {
			// A null list is treated as empty, so the empty-state layout is shown instead of
			// failing.
			if (list == null) {
				list = new ArrayList<PurseBean>();
			}
			adapter = new MyInsuranceAdapter(MyInsuranceActivity.this, list);
			listView.setAdapter(adapter);
			if (adapter.getCount() > 0) {
				hideNoMsg();
			} else {
				showNoMsg();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private void getRecordListData() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			LinkedHashMap<String, Object> itemMap = new LinkedHashMap<String, Object>();
			List<LinkedHashMap<String, Object>> itemList = new ArrayList<LinkedHashMap<String, Object>>();
			LinkedHashMap<String, Object> itemMap1 = new LinkedHashMap<String, Object>();
			// The filter is nested as filters, then filter, then a list holding one key/value map
			// for customer_id; LinkedHashMap keeps the insertion order of the keys.
			itemMap1.put("key", "customer_id");
			itemMap1.put("value", Utility.getCurrentAccount(this).getCustomerId());
			itemList.add(itemMap1);
			itemMap.put("filter", itemList);
			map.put("filters", itemMap);
			// A language setting of 1 selects "en"; any other value, including the default 0,
			// selects "cn".
			map.put("storeView", Utility.getIntFromMainSP(this, "SP_MAIN_CURRENT_LANG", 0) == 1 ? "en" : "cn");
			// Only page 1 with at most 100 orders is requested, so orders beyond that are not
			// loaded.
			map.put("page", 1);
			map.put("size", 100);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("salesOrderList");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int resultCode, Object paramObj, String jsonStr) {
					try {
						// A reply that is not a SoapObject is treated as an error: jsonStr is
						// shown as the message if present, otherwise a generic failure text.
						if (paramObj != null && paramObj instanceof SoapObject) {
							SoapObject so = (SoapObject) paramObj;
							if (so.getPropertyCount() > 0) {
								List<PurseBean> tempList = new ArrayList<PurseBean>();
								SoapObject itemsSO, itemSO;
								// stays true while no order carries a product name
								boolean flag = true;
								int i;
								for (i = 0; i < so.getPropertyCount(); i++) {
									// Each entry is cast to SoapObject; an entry of another type
									// throws, the catch logs it and no list is set for this reply.
									SoapObject item = (SoapObject) so.getProperty(i);
									String price = String.valueOf(item.getProperty("grand_total"));
									String date = String.valueOf(item.getProperty("created_at"));
									String status = String.valueOf(item.getProperty("status"));
									String name = "";
									// The name is read from the path items, item, name; if any
									// level is missing, name stays empty.
									if (item.hasProperty("items")) {
										itemsSO = (SoapObject) item.getProperty("items");
										if (itemsSO.hasProperty("item")) {
											itemSO = (SoapObject) itemsSO.getProperty("item");
											if (itemSO.hasProperty("name")) {
												name = (String) itemSO.getProperty("name");
												if (flag) {
													flag = false;
												}
											}
										}
									}

									// When created_at holds a date and a time separated by a
									// space, only the text before the first space is kept.
									if (date.contains(" ")) {
										date = date.split(" ")[0];// 截取日期
									}
									// quote_id is kept so that getNameData can look up the product
									// name later.
									String quoteId = String.valueOf(item.getProperty("quote_id"));
									PurseBean bean = new PurseBean(price, date, quoteId);
									if (item.hasProperty("increment_id")) {
										bean.setOrderId(String.valueOf(item.getProperty("increment_id")));
									}
									bean.setStatus(status);
									if (Utility.isNotNull(name)) {
										bean.setName(name);
									}
									tempList.add(bean);
								}
								// The list is shown before any names are fetched, so rows can
								// appear without names until the getNameData replies arrive.
								setContent(tempList);
								// Names are fetched only when no order had one. For example, three
								// orders all lacking a name lead to three getNameData calls, but
								// if even one order had a name, no calls are made. The loop starts
								// at size minus size, which is 0, so it covers every order.
								if (tempList != null && tempList.size() > 0 && flag) {
									for (i = tempList.size() - tempList.size(); i < tempList.size(); i++) {
										getNameData(tempList.get(i));
									}
								}
							} else {
								// An empty reply shows the empty-state layout and leaves the
								// previous adapter unchanged.
								showNoMsg();
							}
						} else if (Utility.isNotNull(jsonStr)) {
							showToastShort(jsonStr);
						} else {
							showToastShort(R.string.data_access_failed);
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

	/**
	 * Writes the first product name from the quote's cart into the bean the adapter already holds,
	 * then notifies the adapter so the row redraws.
	 */
	private void getNameData(final PurseBean itemBean) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("code", Utility.getIntFromMainSP(this, "SP_MAIN_CURRENT_LANG", 0) == 1 ? "en" : "cn");
			map.put("quoteId", itemBean.getQuoteId());
			map.put("store", 1);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("shoppingCartProductList");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int resultCode, Object paramObj, String jsonStr) {
					try {
						if (paramObj != null && paramObj instanceof SoapObject) {
							SoapObject so = (SoapObject) paramObj;
							if (so.getPropertyCount() > 0) {
								SoapObject itemSO = (SoapObject) so.getProperty(0);
								String name = String.valueOf(itemSO.getProperty("name"));
								if (itemBean != null) {
									itemBean.setName(name);
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 0 (the order detail screen) triggers a reload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				getRecordListData();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// SP_MAIN_FROM is removed right after it is read, so a stored value of 4 causes only
			// one reload.
			int payFrom = Utility.getIntFromMainSP(this, "SP_MAIN_FROM", -1);
			Utility.removeValueFromMainSP(this, "SP_MAIN_FROM");
			if (payFrom == 4) {
				getRecordListData();
			} else {
				if (Utility.needRegetPurse) {
					// The flag is cleared before reloading so that later resumes do not fetch the
					// list again.
					Utility.needRegetPurse = false;
					getRecordListData();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * After hideNoMsg or showNoMsg, exactly one of the list and the empty-state layout is visible.
	 */
	private void hideNoMsg() {
		listView.setVisibility(View.VISIBLE);
		noMsgLayout.setVisibility(View.GONE);
	}

	private void showNoMsg() {
		listView.setVisibility(View.GONE);
		noMsgLayout.setVisibility(View.VISIBLE);
	}

}
