/*
 * Loads the current user's wallet fund records into a ListView. initData calls getData(0), which
 * sends the encoded customer id and type under the key "walletsMoneyapprecordinfo". The reply is
 * decoded with Des2.decodeValue and parsed as WalletDetailParserBean. On code 0, a new
 * DepositsRecordAdapter is built from its data and set on the list; other codes show the server
 * message.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.DepositsRecordAdapter;
import com.lornera.jubao.domain.WalletDetailParserBean;

import java.util.LinkedHashMap;

public class DepositsRecordActivity extends BaseActivity {

	/** 列表 */
	private ListView listView;

	/** 适配器 */
	private DepositsRecordAdapter adapter = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_deposits_record);

		listView = (ListView) $(R.id.deposits_record_listView);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("资金记录");
		getData(0);
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 获取资金记录
	 */
	private void getData(int type) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid",
					Des2.encode(Utility.getCurrentAccount(DepositsRecordActivity.this).getCustomerId()));
			// A type of 0 is sent as the fixed value "10001". Any other value is sent as its
			// decimal string, so 3 becomes "3". Both are passed through Des2.encode.
			if (type == 0) {
				map.put("type", Des2.encode("10001"));
			}else {
				map.put("type",  Des2.encode(String.valueOf(type)));
			}
			bean.setRequestDataMap(map);
			bean.setContext(DepositsRecordActivity.this);
			bean.setKey("walletsMoneyapprecordinfo");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {

						@Override
						public void processData(int statusCode, Object paramObject, String json) {
							try {
								if (statusCode == 200 && Utility.isNotNull(json)) {
									json = com.lornera.jubao.common.Des2
											.decodeValue(json);
									WalletDetailParserBean bean = new Gson()
											.fromJson(json,
													WalletDetailParserBean.class);
									// Each successful call builds a fresh adapter that replaces
									// the previous one. Null data leaves the current list as it
									// is.
									if (bean.getCode() == 0) {
										if (bean.getData() != null) {
											adapter = new DepositsRecordAdapter(DepositsRecordActivity.this, bean.getData());
											listView.setAdapter(adapter);
										}
									} else {
										showToastShort(bean.getMsg());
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
