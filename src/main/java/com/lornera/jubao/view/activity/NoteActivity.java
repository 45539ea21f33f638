/*
 * Shows a wallet screen with two lists: investment transactions from an HTTP GET to
 * UserOrders/account.json, and completed sales orders loaded page by page over SOAP with key
 * salesOrderList. Both lists are drawn first from JSON cached in the main shared preferences, then
 * refreshed and compared with that cache. Reaching the bottom of the scroll view loads the next
 * order page, and the footer's tag serves as a busy flag. Orders without a product name get a
 * shoppingCartProductList request that patches the entry and row at the same index. onResume
 * reloads page 1 when Utility.needRegetPurse is set.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.listener.OnScrollStopListener;
import com.lornera.jubao.domain.NoteParserBean;
import com.lornera.jubao.domain.PurseBean;
import com.lornera.jubao.view.custom.MyScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 钱包
 */
public class NoteActivity extends BaseActivity {

	/**
	 * Formats amounts to two decimals without grouping, so 12.5 becomes "12.50" and 0 becomes
	 * "0.00"; initData must create it before setZJData or setJYContent run.
	 */
	private DecimalFormat df;
	private MyScrollView sv;
	private LinearLayout jyContentLayout;

	/**
	 * Holds one row per purseRecordList entry in the same order, which getNameData relies on to
	 * find the row for a list index.
	 */
	private LinearLayout contentLayout;
	/**
	 * Visible only after a full page of COUNT_PER_PAGE orders; its Integer tag is 0 when idle and
	 * 1 while a next-page request is pending.
	 */
	private LinearLayout footLayout;
	private LinearLayout zjLayout;
	private TextView zjsrTV;
	private TextView zjzcTV;

	/**
	 * Investment rows, replaced as a whole from the cache or from each changed server answer.
	 */
	private List<NoteParserBean.NoteContentParserBean> jyList;
	/**
	 * Orders accumulated across pages; a changed page 1 clears and refills it, and later pages
	 * append.
	 */
	private List<PurseBean> purseRecordList = new ArrayList<PurseBean>();
	/**
	 * Last page that returned orders, 0 before any; the next page request uses this plus one.
	 */
	private int purseRecordPage = 0;

	public String purseMoneyLeft = null;

	// 每页加载的记录数
	private final int COUNT_PER_PAGE = 10;

	@Override
	protected void initView() {
		// initData reads sv, footLayout and the total text views, so they must be bound here
		// first.
		setContentView(R.layout.activity_note);
		sv = (MyScrollView) findViewById(R.id.purse_msv);
		jyContentLayout = (LinearLayout) findViewById(R.id.purse_jy_content_layout);

		contentLayout = (LinearLayout) findViewById(R.id.purse_content_layout);
		footLayout = (LinearLayout) findViewById(R.id.purse_foot_layout);

		zjLayout = (LinearLayout) findViewById(R.id.myrecord_zj_layout);
		zjsrTV = (TextView) findViewById(R.id.myrecord_zjsr);
		zjzcTV = (TextView) findViewById(R.id.myrecord_zjzc);
	}

	@Override
	protected void initData() {
		try {
			showBackBtn();
			setTitle(R.string.my_note);
			// This method already loads page 1, and onResume reloads only while the flag is set.
			Utility.needRegetPurse = false;
			
			df = new DecimalFormat("######0.00");
			sv.initData(Utility.dip2px(this, 40), new OnScrollStopListener() {
				

				@Override
				public void onMoveToTop() {
					
				}

				@Override
				public void onMoveToBottom() {
					// Starts the next page only when the footer is showing and the tag is 0;
					// setting the tag to 1 stops repeated bottom events from firing duplicate
					// requests until the callback's finally resets it.
					if (footLayout.getVisibility() == View.VISIBLE) {
						if ((Integer) footLayout.getTag() == 0) {
							footLayout.setTag(1);
							getRecordListData(getCurrentPage() + 1);
						}
					}
				}
			});
			// Gives the tag an Integer before any bottom event, because the unboxing cast in
			// onMoveToBottom would throw on null.
			footLayout.setTag(0);

			boolean needReget = false;
			String jyCache = Utility.getStringFromMainSP(this,
					"SP_MAIN_CACHE_NOTE_JY");
			String recordCache = Utility.getStringFromMainSP(this,
					"SP_MAIN_CACHE_NOTE_RECORD");
			// needReget becomes the inSilence argument of getJYData: true when a cached list was
			// just shown, false otherwise.
			if (Utility.isNotNull(jyCache)) {
				NoteParserBean bean = new Gson().fromJson(jyCache,
						NoteParserBean.class);
				jyList = bean.getData();
				// purseRecordList is still empty here, so both totals read 0.00 until the order
				// cache below is loaded.
				setZJData();
				if (jyList != null && jyList.size() > 0) {
					setJYContent();
				}
				needReget = true;
			} else {
				needReget = false;
			}
			getJYData(needReget);

			if (Utility.isNotNull(recordCache)) {
				// Cached records count as page 1, and page 1 is requested again below to compare
				// with the cache. Without a cache the page stays 0 and page 1 is requested.
				setCurrentPage(1);
				List<PurseBean> tempList = new Gson()
						.fromJson(recordCache,
								new TypeToken<ArrayList<PurseBean>>() {
								}.getType());
				getCurrentPurseList().addAll(tempList);
				if (getCurrentPurseList() != null
						&& getCurrentPurseList().size() > 0) {
					setContent(getCurrentPage() == 1 ? true : false);
					// Walks only the rows just added, e.g. 10 cached rows added to an empty list
					// gives i from 0 to 9, and asks the server for each missing name.
					for (int i = getCurrentPurseList().size()
							- tempList.size(); i < getCurrentPurseList().size(); i++) {
						if (Utility.isNull(getCurrentPurseList().get(i)
								.getName())) {
							getNameData(i);
						}
					}
				}
				setZJData();
				getRecordListData(1);
			} else {
				getRecordListData(getCurrentPage() + 1);
			}

		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Adds a row for every entry in purseRecordList, not only the newest page, so callers start
	 * from an empty contentLayout; with 20 entries it inflates 20 rows. When doInit is true the
	 * view is scrolled to the top afterwards.
	 */
	private void setContent(boolean doInit) {
		try {
			for (int i = 0; i < getCurrentPurseList().size(); i++) {
				View itemView = View.inflate(this, R.layout.note_item, null);
				TextView statusTV = (TextView) itemView
						.findViewById(R.id.success_item_pay_status_tv);
				TextView nameTV = (TextView) itemView
						.findViewById(R.id.tv_intomoney);
				TextView priceTV = (TextView) itemView
						.findViewById(R.id.tv_money);
				TextView dateTV = (TextView) itemView
						.findViewById(R.id.tv_date);
				PurseBean itemBean = getCurrentPurseList().get(i);
				// Every order row is labelled a payment, and its price is drawn in gray behind a
				// minus sign; name and price keep their layout defaults when empty.
				statusTV.setText("付款");
				priceTV.setTextColor(getResources().getColor(
						R.color.lack_gray));
				if (Utility.isNotNull(itemBean.getName())) {
					nameTV.setText("保险：" + itemBean.getName());
				}
				dateTV.setText(itemBean.getDate());

				if (Utility.isNotNull(itemBean.getPrice())) {
					priceTV.setText("-"
							+ Utility.getPriceValue(itemBean.getPrice())
							+ getResources().getString(R.string.yuan));
				}

				contentLayout.addView(itemView, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}

			if (doInit) {
				// Posting defers the scroll until after the current main-thread message, so the
				// newly added rows are in place when it runs.
				handler.post(new Runnable() {
					@Override
					public void run() {
						sv.scrollTo(0, 0);
					}
				});
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	Handler handler = new Handler() {
	};

	private List<PurseBean> getCurrentPurseList() {
		return purseRecordList;
	}

	private int getCurrentPage() {
			return purseRecordPage;
		}

	private void setCurrentPage(int page) {
		purseRecordPage = page;
	}

	/**
	 * Rebuilds the investment section from jyList; each row carries its list position as tag, so a
	 * tap opens PayActivity with that entry's user order id under KEY_ID.
	 */
	private void setJYContent() {
		try {
			jyContentLayout.removeAllViews();

			for (int i = 0; i < jyList.size(); i++) {
				View itemView = View.inflate(this, R.layout.note_item, null);
				TextView statusTV = (TextView) itemView
						.findViewById(R.id.success_item_pay_status_tv);
				TextView nameTV = (TextView) itemView
						.findViewById(R.id.tv_intomoney);
				TextView priceTV = (TextView) itemView
						.findViewById(R.id.tv_money);
				TextView dateTV = (TextView) itemView
						.findViewById(R.id.tv_date);
				NoteParserBean.NoteContentParserBean itemBean = jyList.get(i);
				
				itemView.setTag(i);
				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						NoteParserBean.NoteContentParserBean itemBean = jyList.get(index);
						
						startActivity(new Intent(NoteActivity.this,PayActivity.class)
						.putExtra("KEY_ID", itemBean.getUser_order_id()));
					}
				});
				
				nameTV.setText("投资：" + itemBean.getInvm_proj_name());
				statusTV.setText(itemBean.getFlag());
				String amt = itemBean.getAmt();
				if (Utility.isNotNull(amt)) {
					// Amounts are reduced to two decimals and coloured by sign: "-3" gives
					// "-3.00元" in gray, "12.5" gives "+12.50元" in red.
					amt = df.format(Double.parseDouble(amt));
					if (amt.startsWith("-")) {
						priceTV.setText(amt + "元");
						priceTV.setTextColor(getResources().getColor(
								R.color.lack_gray));
					} else {
						
						// DecimalFormat with this pattern emits no plus sign, so positive amounts
						// get one here.
						if(!amt.startsWith("+")){
							amt = "+"+amt;
						}
						
						priceTV.setText(amt + "元");
						priceTV.setTextColor(getResources().getColor(
								R.color.item_red));
					}
				}
				dateTV.setText(itemBean.getDt());

				jyContentLayout.addView(itemView, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Sends the signed user_id and passes inSilence to the server manager; the callback redraws
	 * only when no cache exists or the raw JSON differs from it, saving the new JSON first.
	 */
	private void getJYData(final boolean inSilence) {
		try {
			RequestBean bean = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			Utility.addSign(
					map,
					new StringBuffer().append(
							Utility.getCurrentAccount(this).getCustomerId())
							.toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserOrders/account.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(NoteParserBean.class);

			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<NoteParserBean>() {

						@Override
						public void processData(int statusCode,
								NoteParserBean paramObject, String json) {
							if (paramObject != null) {
								try {

									String jyCache = Utility
											.getStringFromMainSP(
													NoteActivity.this,
													"SP_MAIN_CACHE_NOTE_JY");
									if (Utility.isNull(jyCache)
											|| !jyCache.equals(json)) {
										Utility.saveStringToMainSP(
												NoteActivity.this,
												"SP_MAIN_CACHE_NOTE_JY",
												json);
										jyList = paramObject.getData();
										if (jyList != null && jyList.size() > 0) {
											setJYContent();
										}
									}
								} catch (Exception e) {
									LogTool.e(TAG, e);
								}
							}
						}
					}, inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Income stays 0 because nothing adds to sr; expense is the sum of all record prices, e.g.
	 * "100" and "25.5" show "125.50元". A price Double cannot parse throws to the caller.
	 */
	private void setZJData() {
		double sr = 0;
		double zc = 0;
		if (purseRecordList != null && purseRecordList.size() > 0) {
			for (int i = 0; i < purseRecordList.size(); i++) {
				PurseBean itemBean = purseRecordList.get(i);
				zc += (Utility.isNotNull(itemBean.getPrice()) ? Double
						.parseDouble(itemBean.getPrice()) : 0d);
			}
		}

		zjsrTV.setText(df.format(sr) + "元");
		zjzcTV.setText(df.format(zc) + "元");
	}

	/**
	 * Requests page index of this customer's completed orders, COUNT_PER_PAGE at a time, through a
	 * filters map of key/value pairs; the callback turns each SOAP item into a PurseBean and
	 * updates the list, rows, footer and totals.
	 */
	private void getRecordListData(final int index) {

		try {
			RequestBean bean = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			LinkedHashMap<String, Object> itemMap;
			List<LinkedHashMap<String, Object>> itemList;

			itemList = new ArrayList<LinkedHashMap<String, Object>>();
			itemMap = new LinkedHashMap<String, Object>();
			itemMap.put("key", "customer_id");
			itemMap.put("value", Utility.getCurrentAccount(this)
					.getCustomerId());
			itemList.add(itemMap);
			itemMap = new LinkedHashMap<String, Object>();
			itemMap.put("key", "status");
			itemMap.put("value", "complete");
			itemList.add(itemMap);
			itemMap = new LinkedHashMap<String, Object>();
			itemMap.put("filter", itemList);

			map.put("filters", itemMap);
			// Both branches set the value, so the initial "en" is never used: stored language 1
			// picks "en", anything else "cn".
			String type = "en";
			if (Utility.getIntFromMainSP(this,
					"SP_MAIN_CURRENT_LANG", 0) == 1) {
				type = "en";
			} else {
				type = "cn";
			}
			map.put("storeView", type);
			map.put("page", index);
			map.put("size", COUNT_PER_PAGE);

			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("salesOrderList");

			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {

						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {

							try {
								if (paramObject != null
										&& paramObject instanceof SoapObject) {
									// This stays true for pages after 1, so their rows are
									// appended. For page 1 it is false only when the cache
									// matches and the list still holds rows.
									boolean needReset = true;
									SoapObject so = (SoapObject) paramObject;
									if (so.getPropertyCount() > 0) {
										// The page number advances only when the answer has items;
										// an empty answer also hides the footer below, which ends
										// paging.
										setCurrentPage(index);
										List<PurseBean> tempList = new ArrayList<PurseBean>();
										boolean flag = true;
										for (int i = 0; i < so.getPropertyCount(); i++) {
											SoapObject item = (SoapObject) so
													.getProperty(i);
											String price = String.valueOf(item
													.getProperty("grand_total"));
											String date = String.valueOf(item
													.getProperty("created_at"));
											String status = String.valueOf(item
													.getProperty("status"));
											String name = "";
											if (item.hasProperty("items")) {
												SoapObject itemsSO = (SoapObject) item
														.getProperty("items");
												if (itemsSO
														.hasProperty("item")) {
													SoapObject itemSO = (SoapObject) itemsSO
															.getProperty("item");
													if (itemSO
															.hasProperty("name")) {
														name = (String) itemSO
																.getProperty("name");
														// flag turns false once any item on the page carries
														// a name; per-row name requests are then skipped for
														// the whole page.
														if (flag) {
															flag = false;
														}
													}
												}
											}

											// Keeps the part before the first space, e.g. "A B"
											// becomes "A".
											if (date.contains(" ")) {
												date = date.split(" ")[0];
											}

											String quoteId = String.valueOf(item
													.getProperty("quote_id"));

											PurseBean bean = new PurseBean(
													price, date, quoteId);
											if (item.hasProperty("increment_id")) {
												bean.setOrderId(String
														.valueOf(item
																.getProperty("increment_id")));
											}

											bean.setStatus(status);
											if (Utility.isNotNull(name)) {
												bean.setName(name);
											}
											tempList.add(bean);
										}
										if (index == 1) {

											needReset = getCurrentPurseList().isEmpty();
											String recordCache = Utility
													.getStringFromMainSP(
															NoteActivity.this,
															"SP_MAIN_CACHE_NOTE_RECORD");
											if (Utility
													.isNotNull(recordCache)) {
												List<PurseBean> oldList = new Gson()
														.fromJson(
																recordCache,
																new TypeToken<ArrayList<PurseBean>>() {
																}.getType());
												// Compares order ids position by position; a
												// different count or any mismatch means page 1
												// changed.
												if (oldList.size() == tempList
														.size()) {
													for (int i = 0; i < oldList
															.size(); i++) {
														if (!oldList.get(i)
																.getOrderId()
																.equals(tempList
																		.get(i)
																		.getOrderId())) {
															needReset = true;
															break;
														}
													}
												} else {
													needReset = true;
												}
											} else {
												needReset = true;
											}

											// A changed page 1 overwrites the cache and empties
											// the list, so the new rows replace the old instead of
											// being appended.
											if (needReset) {
												Utility.saveStringToMainSP(
														NoteActivity.this,
														"SP_MAIN_CACHE_NOTE_RECORD",
														new Gson()
																.toJson(tempList));
												getCurrentPurseList().clear();
											}
										}
										if (needReset) {
											// Every redraw rebuilds contentLayout from the full
											// list, keeping child i matched to entry i.
											contentLayout.removeAllViews();
											getCurrentPurseList().addAll(
													tempList);
											if (getCurrentPurseList() != null
													&& getCurrentPurseList()
															.size() > 0) {
												setContent(getCurrentPage() == 1 ? true
														: false);

												// Names are fetched only for this page's rows; after
												// page 2 with 10 rows per page, i runs from 10 to
												// 19.
												if (flag) {
													for (int i = getCurrentPurseList()
															.size()
															- tempList.size(); i < getCurrentPurseList()
															.size(); i++) {
														getNameData(i);
													}
												}
											}
										}
									}

									// Fewer than COUNT_PER_PAGE items marks the last page and
									// hides the footer, which stops further bottom loads; a full
									// page of 10 keeps it visible, so the next page is tried.
									if (so.getPropertyCount() < COUNT_PER_PAGE) {
										footLayout
												.setVisibility(LinearLayout.GONE);
									} else {
										footLayout
												.setVisibility(MyScrollView.VISIBLE);
									}

									if (needReset) {
										setZJData();
									}
								} else {
									// An answer that is not a SoapObject counts as a failure, and
									// any text in json is shown as a toast.
									if (Utility.isNotNull(json)) {
										showToastShort(json);
									}
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							} finally {
								// Clears the busy flag even after an exception, so scrolling to
								// the bottom can request again.
								footLayout.setTag(0);
							}
						}
					}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Looks up the product name for the order at index through its quote id, then writes it into
	 * that list entry and into the matching row when each still exists at that position.
	 */
	private void getNameData(final int index) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			map.put("code",
					Utility.getIntFromMainSP(this,
							"SP_MAIN_CURRENT_LANG", 0) == 1 ? "en"
							: "cn");
			map.put("quoteId", getCurrentPurseList().get(index).getQuoteId());
			map.put("store", 1);

			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("shoppingCartProductList");
			bean.setIndex(index);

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
										String name = String
												.valueOf(((SoapObject) so
														.getProperty(0))
														.getProperty("name"));
										// 回调的 json 参数携带请求时设置的索引
										int index = Integer.parseInt(json);
										if (getCurrentPurseList() != null
												&& getCurrentPurseList().size() > index) {
											getCurrentPurseList().get(index)
													.setName(name);
										}
										if (contentLayout.getChildCount() > index) {
											TextView nameTV = (TextView) contentLayout
													.getChildAt(index)
													.findViewById(
															R.id.tv_intomoney);
											nameTV.setText("保险：" + name);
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
	protected void onResume() {
		super.onResume();

		// The list is emptied and the footer hidden before page 1 is reloaded; with an empty list,
		// a non-empty page 1 always redraws and rewrites the cache.
		if (Utility.needRegetPurse) {
			Utility.needRegetPurse = false;
			purseRecordList.clear();
			footLayout.setVisibility(LinearLayout.GONE);
			getRecordListData(1);
		}
	}
}
