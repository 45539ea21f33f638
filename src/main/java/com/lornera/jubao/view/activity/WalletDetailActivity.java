/*
 * Lists the current account's wallet records for one category, which the user picks from a
 * drop-down menu over the list. initData selects index 0 and requests it. A menu pick stores the
 * new index as topTV's tag, clears the list and requests again. getData sends the Des2-encoded uid
 * and category type through serverDataManager, decodes the reply, parses it with Gson, and
 * setContent installs a fresh adapter. The tag on topTV decides which reply may fill the list, so
 * a late reply for an earlier pick is dropped.
 */
package com.lornera.jubao.view.activity;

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
import com.lornera.jubao.control.adapter.SpinnerMenuAdapter;
import com.lornera.jubao.control.adapter.WalletDetailAdapter;
import com.lornera.jubao.domain.WalletDetailParserBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 钱包明细
 *
 */
public class WalletDetailActivity extends BaseActivity{
	
	// 页面控件
	private LinearLayout topLayout;
	private TextView topTV;

	// 列表适配器
	private WalletDetailAdapter adapter;

	// 菜单数组
	private String[] topArray = {"全部", "充值", "提现", "投资", "奖励", "退款", "兑付"};

    @Override
	protected void initView() {
		setContentView(R.layout.activity_wallet_detail);
		topLayout = (LinearLayout) findViewById(R.id.wallet_detail_top);
		topTV = (TextView) findViewById(R.id.wallet_detail_top_tv);
		listView = (ListView) findViewById(R.id.wallet_detail_lv);
		topLayout.setOnClickListener(this);
	}

    @Override
	protected void initData() {
		showBackBtn();
		setTitle("明细记录");
		topTV.setText(topArray[0]);
		// The tag must be set before any menu click, because onItemClick casts it to Integer.
		topTV.setTag(0);
		getData(0);
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_detail_top:
			popupWindow = ViewUtil.showMenuDown(WalletDetailActivity.this, topLayout,
					0, 0, new SpinnerMenuAdapter(WalletDetailActivity.this, topArray,
							R.layout.wallet_detail_menu_item),
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							popupWindow.dismiss();
							int oldPosition = (Integer) topTV.getTag();
							// Picking the entry that is already selected only closes the menu and
							// sends no new request.
							if (position != oldPosition) {
								topTV.setText(topArray[position]);
								topTV.setTag(position);
								// Clearing the adapter hides the old category's rows while the new
								// request runs. If that request fails, the list stays empty.
								listView.setAdapter(null);
								getData(position);
							}
						}
					});
			break;
		default:
			break;
		}
	}
	
	private void setContent(List<WalletDetailParserBean.WalletDetailContentParserBean> list) {
		if (list != null) {
			adapter = new WalletDetailAdapter(this, list);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 得到服务器列表数据
	 * @param position
	 */
	private void getData(final int position) {
		try {
			RequestBean bean = new RequestBean();
			// LinkedHashMap keeps the parameters in insertion order, uid first and then type, and
			// each value is passed through Des2.encode.
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			// Position 0 sends the fixed type 10001. Every other position sends its own index as
			// text, for example position 2 sends "2".
			if (position == 0) {
				map.put("type", Des2.encode("10001"));
			} else {
				map.put("type", Des2.encode(String.valueOf(position)));
			}
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneyapprecordinfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int paramInt, Object paramObject, String info) {
					try {
						// Any other status, or an empty reply, is ignored and the list is left as
						// it was.
						if (paramInt == 200 && Utility.isNotNull(info)) {
							info = Des2.decodeValue(info);
							Gson gson = new Gson();
							WalletDetailParserBean infoBean = gson.fromJson(info, WalletDetailParserBean.class);
							if (infoBean.getCode() == 0) {
								// 选中的菜单和返回数据的菜单是同一个菜单才进行赋值操作
								if (position == (Integer) topTV.getTag()) {
									setContent(infoBean.getData());
								}
							} else {
								showToastShort(infoBean.getMsg());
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
