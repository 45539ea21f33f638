/*
 * Shows one fund product's transaction records, filtered by a dropdown menu of four record kinds
 * under the title toggle. Opening the toggle shows a full-screen popup menu, and picking an entry
 * shows that kind's cached adapter or fetches it. getData sends encrypted user, kind and product
 * values to the server, decrypts the JSON reply, parses it into TransactionParserBean items and
 * caches one adapter per kind. A reply is displayed only if its kind still matches the menu
 * selection, so late replies cannot overwrite what the user switched to.
 */
package com.lornera.jubao.view.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.TransactionDdetailsAdapter;
import com.lornera.jubao.domain.TransactionParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TransactionDdetailsActivity1 extends BaseActivity {
	private LinearLayout popLayout;
	/**
	 * Menu position, not a request type: 0 all, 1 dividend, 2 profit, 3 redemption; it also tells
	 * which popup child is marked selected.
	 */
	private int currentTypePosition = 0;// 当前选中要显示的交易明细
	private TextView noData;
	private ListView listView;
	private ToggleButton filterButton;
	private ImageView isOpenImageView;
	private int fundType;// 当前是哪个基金
	/**
	 * Each adapter caches one server type's result; null means that type has not loaded yet or its
	 * request failed, so selecting it fetches again.
	 */
	private TransactionDdetailsAdapter adapter1;// 分红
	private TransactionDdetailsAdapter adapter2;// 赎回
	private TransactionDdetailsAdapter adapter3;// 收益
	private TransactionDdetailsAdapter adapter4;// 全部

	@Override
	protected void initView() {
		setContentView(R.layout.activity_transaction_detail_1);
		
		filterButton = (ToggleButton) $(R.id.common_title_toggleBtn_title);
		isOpenImageView = (ImageView) $(R.id.common_title_iv_isOpen);
		listView = (ListView) $(R.id.transaction_detail_1_listView);
		noData = (TextView) $(R.id.transaction_detail_1_tv_noData);	
		
		// Unchecking only flips the arrow back; the popup is closed elsewhere and its dismiss
		// listener is what unchecks the toggle.
		filterButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isOpen) {
				// 改变箭头的方向
				isOpenImageView
						.setImageDrawable(isOpen ? getResources().getDrawable(
								R.drawable.icon_triangle_on) : getResources()
								.getDrawable(R.drawable.icon_triangle_off));
				if (isOpen) {
					// 显示交易类型选择菜单
					showPopupWindow();
				}
			}
		});
	}

	@Override
	protected void initData() {
		showBackBtn();// 返回按钮
		filterButton.setVisibility(View.VISIBLE);
		isOpenImageView.setVisibility(View.VISIBLE);
		// 初始化过滤器菜单
		initPopupWindow();
		fundType = getIntent().getIntExtra("KEY_FUND_TYPE", 0);
		// Type 4 (all) matches the default menu position 0, so this first reply is shown at once.
		getData(4, false);
	}

	
	@Override
	public void onClick(View v) {
		
	}

	// 初始化PopupWindow
	private void initPopupWindow() {
		// 加载要显示的布局
		popLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.type_pw_layout, null);
		// 默认选中第一项
		popLayout.getChildAt(0).setSelected(true);
		// Full-screen size means the whole area outside the menu items belongs to popLayout, whose
		// click listener closes the menu.
		popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 设置点击菜单以外其他区域，窗口消失
		popupWindow.setOutsideTouchable(true);
		// ARGB colour with alpha 0xB0 (176 of 255), giving a dark translucent backdrop behind the
		// menu.
		ColorDrawable cd = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(cd);
		// Every dismissal, whether by outside touch, item pick or back press, resets the toggle,
		// and that fires onCheckedChanged(false) to restore the arrow.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				filterButton.setChecked(false);
			}
		});
	}

	// 打开显示分类的菜单
	private void showPopupWindow() {
		// 点击菜单空白处关闭菜单
		popLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Menu entries are the TextViews at even child indexes 0, 2, 4 and 6; each tag holds its
		// position i, so tapping the fourth entry gives index 3 and child 6.
		for (int i = 0; i <= 3; i++) {
			TextView tv = (TextView) popLayout.getChildAt(i * 2);
			tv.setTag(i);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissed before the early return, so choosing the entry already selected
					// still closes the menu.
					popupWindow.dismiss();
					int index = Integer.parseInt(String.valueOf(v.getTag()));
					if (index == currentTypePosition) {
						return;
					}
					// 更新选中项
					popLayout.getChildAt(
							currentTypePosition * 2).setSelected(false);
					currentTypePosition = index;
					popLayout.getChildAt(
							currentTypePosition * 2).setSelected(true);
					String text = ((TextView) popLayout
							.getChildAt(currentTypePosition * 2)).getText()
							.toString();
					filterButton.setText(text);
					// ToggleButton swaps its label for textOn or textOff whenever its checked
					// state changes, so both are set or the chosen name would be lost on the next
					// toggle.
					filterButton.setTextOff(text);
					filterButton.setTextOn(text);
					// Positions map to request types as 0 to 4, 1 to 1, 2 to 3 and 3 to 2, with
					// the matching adapter for each.
					switch (currentTypePosition) {
					case 0:// 全部
						if (adapter4 != null) {
							listView.setAdapter(adapter4);
							if (adapter4.getCount() > 0) {
								listView.setVisibility(View.VISIBLE);
								noData.setVisibility(View.GONE);
							} else {
								listView.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);
							}
						} else {
							// Clears the previous kind's rows while the new request is pending.
							listView.setAdapter(null);
							getData(4, false);
						}
						break;
					case 1:// 分红（1：分红；2：赎回；3：收益）
						if (adapter1 != null) {
							listView.setAdapter(adapter1);
							if (adapter1.getCount() > 0) {
								listView.setVisibility(View.VISIBLE);
								noData.setVisibility(View.GONE);
							} else {
								listView.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);
							}
						} else {
							listView.setAdapter(null);
							getData(1, false);
						}
						break;
					case 2:// 收益（3：收益）
						if (adapter3 != null) {
							listView.setAdapter(adapter3);
							if (adapter3.getCount() > 0) {
								listView.setVisibility(View.VISIBLE);
								noData.setVisibility(View.GONE);
							} else {
								listView.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);
							}
						} else {
							listView.setAdapter(null);
							getData(3, false);
						}
						break;
					case 3:// 赎回（1：分红；2：赎回；3：收益）
						if (adapter2 != null) {
							listView.setAdapter(adapter2);
							if (adapter2.getCount() > 0) {
								listView.setVisibility(View.VISIBLE);
								noData.setVisibility(View.GONE);
							} else {
								listView.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);
							}
						} else {
							listView.setAdapter(null);
							getData(2, false);
						}
						break;
					}
				}
			});
		}
		// Anchored below the title toggle, so the menu drops down from the filter button.
		popupWindow.showAsDropDown(findViewById(R.id.common_title_toggleBtn_title));
	}

	// 获取数据
	private void getData(final int type, boolean inSilence) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Each request value is encoded with Des2 before sending, and the reply must be
			// decoded with Des2 before parsing.
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this)
					.getCustomerId()));
			map.put("type", Des2.encode(String.valueOf(type)));
			map.put("product_id",
					Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappProfitList");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {
								// On any other status or an empty body nothing is stored, leaving
								// the adapter null so a later selection retries.
								if (statusCode == 200
										&& Utility.isNotNull(json)) {
									// 解密得到有效数据
									String decoded = Des2.decodeValue(json);
									List<TransactionParserBean> list = new Gson().fromJson(decoded,new TypeToken<ArrayList<TransactionParserBean>>() {}.getType());
									// Example: request type 3 while the user has moved to position
									// 1; adapter3 is cached but not shown, and appears later when
									// position 2 is picked.
									switch (type) {
									case 1:// 分红
										adapter1 = new TransactionDdetailsAdapter(
												TransactionDdetailsActivity1.this, list);
										if (currentTypePosition == 1) {
											listView.setAdapter(adapter1);
											if (adapter1.getCount() > 0) {
												listView.setVisibility(View.VISIBLE);
												noData.setVisibility(View.GONE);
											} else {
												listView.setVisibility(View.GONE);
												noData.setVisibility(View.VISIBLE);
											}
										}
										break;
									case 2:// 赎回
										adapter2 = new TransactionDdetailsAdapter(
												TransactionDdetailsActivity1.this, list);
										if (currentTypePosition == 3) {
											listView.setAdapter(adapter2);
											if (adapter2.getCount() > 0) {
												listView.setVisibility(View.VISIBLE);
												noData.setVisibility(View.GONE);

											} else {
												listView.setVisibility(View.GONE);
												noData.setVisibility(View.VISIBLE);
											}
										}
										break;
									case 3:// 收益
										adapter3 = new TransactionDdetailsAdapter(
												TransactionDdetailsActivity1.this, list);
										if (currentTypePosition == 2) {
											listView.setAdapter(adapter3);
											if (adapter3.getCount() > 0) {
												listView.setVisibility(View.VISIBLE);
												noData.setVisibility(View.GONE);
											} else {
												listView.setVisibility(View.GONE);
												noData.setVisibility(View.VISIBLE);
											}
										}
										break;
									case 4:// 所有
										adapter4 = new TransactionDdetailsAdapter(
												TransactionDdetailsActivity1.this, list);
										if (currentTypePosition == 0) {
											listView.setAdapter(adapter4);
											if (adapter4.getCount() > 0) {
												listView.setVisibility(View.VISIBLE);
												noData.setVisibility(View.GONE);
											} else {
												listView.setVisibility(View.GONE);
												noData.setVisibility(View.VISIBLE);
											}
										}
										break;
									}
								}
							} catch (Exception e) {
								// Decode or JSON errors are only logged; the list keeps whatever
								// it showed before.
								LogTool.e(TAG, e);
							}
						}
					}, inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void back() {
		// With the menu open, back only closes it; otherwise the base back handling runs.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		} else {
			super.back();
		}
	}
}
