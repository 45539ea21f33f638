/*
 * Shows transaction records under four tabs (all, into, roll-out and earnings), each backed by its
 * own adapter fetched once and then cached. Choosing a tab updates the selection and indicator
 * state, then either shows the cached adapter or clears the list and requests that tab's type. The
 * request callback builds and stores the adapter, but attaches it only if its tab is still
 * selected, so a late reply never replaces the tab the user is viewing.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 交易记录
 */
public class TransactionDdetailsActivity extends BaseActivity {
	private RelativeLayout linInto, linRollOut, linEarlings, linAll;
	private TextView tvInto, tvRollOut, tvEarlings, tvAll;
	private ImageView intoIV, rollOutIV, earlingIV, allIV;
	/**
	 * Request types map to tabs as 1 into, 2 earnings, 3 roll-out and 4 all. Each adapter is null
	 * until its type's reply arrives, and it is reused afterwards.
	 */
	private TransactionDdetailsAdapter adapter1, adapter2, adapter3, adapter4;
	private int fundType;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_transaction_ddetails);
		linAll = (RelativeLayout) findViewById(R.id.lin_all);
		linInto = (RelativeLayout) findViewById(R.id.lin_into);
		linRollOut = (RelativeLayout) findViewById(R.id.lin_rollout);
		linEarlings = (RelativeLayout) findViewById(R.id.lin_shouyi);
		tvAll = (TextView) findViewById(R.id.tv_all);
		tvInto = (TextView) findViewById(R.id.tv_into);
		tvRollOut = (TextView) findViewById(R.id.tv_rollout);
		tvEarlings = (TextView) findViewById(R.id.tv_shouyi);
		allIV = (ImageView) findViewById(R.id.all_iv);
		intoIV = (ImageView) findViewById(R.id.into_iv);
		rollOutIV = (ImageView) findViewById(R.id.rollout_iv);
		earlingIV = (ImageView) findViewById(R.id.shouyi_iv);
		listView = (ListView) findViewById(R.id.list_successitem);

		linAll.setOnClickListener(this);
		linInto.setOnClickListener(this);
		linRollOut.setOnClickListener(this);
		linEarlings.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("交易记录");
		showBackBtn();
		// The all tab starts selected, so the initial request uses the matching type 4.
		linAll.setSelected(true);
		allIV.setVisibility(View.VISIBLE);
		fundType = getIntent().getIntExtra("KEY_FUND_TYPE", 0);
		getData(4, false);

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_all:
				// Tapping the tab that is already selected does nothing and triggers no new
				// request.
				if (!linAll.isSelected()) {
					linAll.setSelected(true);
					linRollOut.setSelected(false);
					linInto.setSelected(false);
					linEarlings.setSelected(false);
					allIV.setVisibility(View.VISIBLE);
					rollOutIV.setVisibility(View.GONE);
					intoIV.setVisibility(View.GONE);
					earlingIV.setVisibility(View.GONE);
					// A cached adapter shows at once; otherwise the list is emptied first so the
					// previous tab's rows do not remain while type 4 loads.
					if (adapter4 != null) {
						listView.setAdapter(adapter4);
					} else {
						listView.setAdapter(null);
						getData(4, false);
					}
				}
				break;
			case R.id.lin_into:
				if (!linInto.isSelected()) {
					linInto.setSelected(true);
					linAll.setSelected(false);
					linRollOut.setSelected(false);
					linEarlings.setSelected(false);
					allIV.setVisibility(View.GONE);
					intoIV.setVisibility(View.VISIBLE);
					rollOutIV.setVisibility(View.GONE);
					earlingIV.setVisibility(View.GONE);
					if (adapter1 != null) {
						listView.setAdapter(adapter1);
					} else {
						listView.setAdapter(null);
						getData(1, false);
					}
				}
				break;
			case R.id.lin_rollout:
				if (!linRollOut.isSelected()) {
					linRollOut.setSelected(true);
					linAll.setSelected(false);
					linInto.setSelected(false);
					linEarlings.setSelected(false);
					allIV.setVisibility(View.GONE);
					intoIV.setVisibility(View.GONE);
					rollOutIV.setVisibility(View.VISIBLE);
					earlingIV.setVisibility(View.GONE);
					if (adapter3 != null) {
						listView.setAdapter(adapter3);
					} else {
						listView.setAdapter(null);
						getData(3, false);
					}
				}
				break;
			case R.id.lin_shouyi:
				if (!linEarlings.isSelected()) {
					linEarlings.setSelected(true);
					linRollOut.setSelected(false);
					linAll.setSelected(false);
					linInto.setSelected(false);
					allIV.setVisibility(View.GONE);
					intoIV.setVisibility(View.GONE);
					rollOutIV.setVisibility(View.GONE);
					earlingIV.setVisibility(View.VISIBLE);
					if (adapter2 != null) {
						listView.setAdapter(adapter2);
					} else {
						listView.setAdapter(null);
						getData(2, false);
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
	 * 获取交易记录
	 */
	private void getData(final int type, boolean inSilence) {
		try {
			RequestBean bean = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("type", Des2.encode(String.valueOf(type)));
			map.put("product_id",
					Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));

			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappProfitList");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int resultCode, Object object, String result) {
					try {
						// Only a 200 status with a non-empty body builds an adapter. In any other
						// case the adapter stays null, so the next selection of that tab requests
						// again.
						if (resultCode == 200 && Utility.isNotNull(result)) {
							String temp = Des2.decodeValue(result);
							List<TransactionParserBean> list = new Gson().fromJson(temp,
									new TypeToken<ArrayList<TransactionParserBean>>() {
									}.getType());
							// For example, tapping roll-out sends type 3, and tapping all before
							// the reply arrives means adapter3 is built but not shown. Tapping
							// roll-out later shows the cached adapter3 without a request. If the
							// same uncached tab is reselected before its reply arrives, a second
							// request goes out, and whichever reply comes last sets the adapter.
							switch (type) {
							case 1:
								adapter1 = new TransactionDdetailsAdapter(
										TransactionDdetailsActivity.this, list);
								if (linInto.isSelected()) {
									listView.setAdapter(adapter1);
								}
								break;
							case 2:
								adapter2 = new TransactionDdetailsAdapter(
										TransactionDdetailsActivity.this, list);
								if (linEarlings.isSelected()) {
									listView.setAdapter(adapter2);
								}

								break;
							case 3:
								adapter3 = new TransactionDdetailsAdapter(
										TransactionDdetailsActivity.this, list);
								if (linRollOut.isSelected()) {
									listView.setAdapter(adapter3);
								}

								break;
							case 4:
								adapter4 = new TransactionDdetailsAdapter(
										TransactionDdetailsActivity.this, list);
								if (linAll.isSelected()) {
									listView.setAdapter(adapter4);
								}

								break;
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
