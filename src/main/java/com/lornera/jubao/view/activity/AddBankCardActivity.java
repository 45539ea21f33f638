/*
 * Lists the user's bound bank cards for the product in KEY_PRODUCT_ID and returns the tapped card
 * to the caller as JSON. KEY_FROM picks the mode: only the default value 22 adds a footer button
 * for binding a new card. The list is drawn from the SP_MAIN_CACHE_BIND_BANKS cache first and then
 * refreshed from the server. setContent parses a list and preselects the card whose id matches
 * KEY_BIND_CARD_ID. The footer button runs doCheck, which loads user info and requires a mobile, a
 * real name and a card number before it opens AddBankCardInfoActivity for a result. When that
 * activity returns RESULT_OK, the list is reloaded.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.AddBankCardAdapter;
import com.lornera.jubao.domain.BankCardParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 绑定银行卡
 */
public class AddBankCardActivity extends BaseActivity {

	private CustomDialog customDialog;
	private AddBankCardAdapter adapter;
	private ListView listView;
	private Button addCardButton;
	/**
	 * Matches the fallback used in initData; 22 is the only value that shows the add-card footer.
	 */
	private int from = 22;

	@Override
	public void initView() {
		setContentView(R.layout.activity_add_bank_card);
		listView = (ListView) findViewById(R.id.addBankCardListView);
		listView.setVisibility(View.VISIBLE);

	}

	@Override
	public void initData() {
		from = getIntent().getIntExtra("KEY_FROM", 22);
		showBackBtn();
		setTitle("我的银行卡");
		customDialog = new CustomDialog(this);
		if (from == 22) {
			// The footer is added here, before setContent calls setAdapter; older Android ListView
			// versions reject addFooterView after an adapter is set.
			View bottomView = getLayoutInflater().inflate(R.layout.addbankcard_foot, null);
			addCardButton = (Button) bottomView.findViewById(R.id.addBankCardButton);
			listView.addFooterView(bottomView);
			addCardButton.setOnClickListener(this);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The chosen card is serialized with Gson under KEY_JSON so the caller can rebuild
				// a BankCardParserBean from it.
				intent.putExtra("KEY_JSON", new Gson().toJson(adapter.getItem(position)));
				setResult(RESULT_OK, intent);
				back();
			}
		});
		String cacheJson = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_BIND_BANKS");
		if (Utility.isNotNull(cacheJson)) {
			setContent(cacheJson);
			getData(true);
		} else {
			getData(false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBankCardButton:
			doCheck();
			break;
		default:
			break;
		}

	}

	private void setContent(String json) {
		List<BankCardParserBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<BankCardParserBean>>() {}.getType());
		adapter = new AddBankCardAdapter(this, list);
		String selId = getIntent().getStringExtra("KEY_BIND_CARD_ID");
		// The position defaults to 0, so the first card is marked when KEY_BIND_CARD_ID is absent
		// or matches no card. For example, with ids [a, b, c] and selId "b", the loop stops at i =
		// 1.
		int selPosition = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(selId)) {
				selPosition = i;
				break;
			}
		}
		adapter.setCurrentSelPosition(selPosition);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
	}

	private void doCheck() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappuserinfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						// When the server returns nothing, the last cached user info is used
						// instead. A fresh, non-empty reply overwrites that cache first.
						String s = null;
						if (Utility.isNotNull(json)) {
							s = Des2.decodeValue(json);
							Utility.saveStringToMainSP(AddBankCardActivity.this, "SP_MAIN_CACHE_USER_INFO", s);
						} else {
							s = Utility.getStringFromMainSP(AddBankCardActivity.this, "SP_MAIN_CACHE_USER_INFO");
						}
						if (Utility.isNotNull(s)) {
							UserInfoParserBean userBean = new Gson().fromJson(s, UserInfoParserBean.class);
							// The flag stays true only when all three required fields are
							// non-empty.
							boolean flag = true;
							if (Utility.isNull(userBean.getMobile())) {
								flag = false;
							}
							if (Utility.isNull(userBean.getRealname())) {
								flag = false;
							}
							if (Utility.isNull(userBean.getCard_number())) {
								flag = false;
							}
							if (flag) {
								// Forwards the product id and the fund type (default 1) and sets
								// KEY_FROM to 10. Request code 0 is the one onActivityResult
								// reacts to.
								Intent intent = new Intent(AddBankCardActivity.this, AddBankCardInfoActivity.class)
										.putExtra("KEY_PRODUCT_ID", getIntent().getStringExtra("KEY_PRODUCT_ID"))
										.putExtra("KEY_FUND_TYPE", getIntent().getIntExtra("KEY_FUND_TYPE", 1))
										.putExtra("KEY_FROM", 10);
								startActivityForResult(intent, 0);
							} else {
								// Users with incomplete account details cannot buy funds, so they
								// are sent to AccountActivity to complete them.
								showToastShort("账户资料不全的用户不可购买基金");
								startActivity(new Intent(AddBankCardActivity.this, AccountActivity.class));
							}
						} else {
							showToastShort(getResources().getString(R.string.Failed_user_information));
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

	private void getData(boolean inSilence) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("product_id", Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappbindbanklist");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						// A non-200 status shows the failure toast even during a silent refresh.
						if (statusCode == 200) {
							if (Utility.isNotNull(json)) {
								String s = Des2.decodeValue(json);
								String cacheJson = Utility.getStringFromMainSP(AddBankCardActivity.this, "SP_MAIN_CACHE_BIND_BANKS");
								// An empty cache or a changed payload is saved and redrawn. An
								// identical payload leaves the current list and its selection as
								// they are.
								if (Utility.isNull(cacheJson) || !cacheJson.equals(s)) { // 如果缓存和读取的解码数据一样，就不往下走了
									Utility.saveStringToMainSP(AddBankCardActivity.this, "SP_MAIN_CACHE_BIND_BANKS", s);
									setContent(s);
								}
							}
						} else {
							showToastShort("获取绑定银行卡信息失败");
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from request 0 triggers a visible reload so a newly bound card
		// appears. getData still skips redrawing if the server list is unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				getData(false);
				break;
			default:
				break;
			}

		}
	}
}
