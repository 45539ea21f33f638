/*
 * Shows the signed-in user's cash account. initData calls getMoneyLeft, which asks the server for
 * the account state keyed by the mobile number passed through Des2.encode. Depending on the
 * decoded reply, it either shows the unbound notice and stops, or goes on to getXJData. getXJData
 * fills the text views and is the only code that assigns xjBean. The two buttons open web pages
 * whose addresses come from xjBean, so they do nothing until getXJData's reply has parsed.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.XJParserBean;

import java.util.LinkedHashMap;

// 我的现金
public class MyCashActivity extends BaseActivity {

	/**
	 * Account details area. It is made visible when the state reply is a JSON object and hidden
	 * when the reply is "not_bindgopay".
	 */
	private ScrollView contentView;
	/**
	 * Holds the two buttons. It is hidden in the "not_bindgopay" case and made visible only after
	 * getXJData parses a non-null bean.
	 */
	private LinearLayout bottomLayout;
	private TextView unbindTV, allMymoneTV, emailTV, accountTV, stateTV, nameStateTV;
	private Button rollinBtn, rolloutBtn;

	// 现金信息
	private XJParserBean xjBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_cash);
		contentView = (ScrollView) findViewById(R.id.my_cash_content_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.my_cash_bottom_layout);
		unbindTV = (TextView) findViewById(R.id.my_cash_unbind);
		allMymoneTV = (TextView) findViewById(R.id.my_cash_all_mymoney_tv);
		emailTV = (TextView) findViewById(R.id.my_cash_guofu_account_tv);
		accountTV = (TextView) findViewById(R.id.my_cash_account_type_tv);
		stateTV = (TextView) findViewById(R.id.my_cash_account_status_tv);
		nameStateTV = (TextView) findViewById(R.id.my_cash_account_real_name_tv);
		rollinBtn = (Button) findViewById(R.id.my_cash_rollin_btn);
		rolloutBtn = (Button) findViewById(R.id.my_cash_rollout_btn);

		// This activity handles both button clicks in onClick and tells them apart by view id.
		rollinBtn.setOnClickListener(this);
		rolloutBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("我的现金");
		showBackBtn();
		
		// This starts the request chain; getMoneyLeft's reply decides whether getXJData runs at
		// all.
		getMoneyLeft();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.my_cash_rollin_btn:
				// xjBean is null until getXJData has parsed a reply, so a tap before then is
				// ignored.
				if (xjBean != null) {
					Utility.openWebPage(this, xjBean.getPay_url());
				}
				break;

			case R.id.my_cash_rollout_btn:
				if (xjBean != null) {
					Utility.openWebPage(this, xjBean.getTi_url());
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	// 钱包余额
	private void getMoneyLeft() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Both requests in this class send the same Des2-encoded mobile number and read the
			// reply with Des2.decodeValue.
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappretrieveaccount");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int resultCode, Object paramObj, String jsonStr) {
					try {
						if (Utility.isNotNull(jsonStr)) {
							String tempStr = Des2.decodeValue(jsonStr);
							// A decoded reply beginning with "{" counts as success: the real-name
							// state is shown as confirmed, the details area is shown and the
							// details are requested.
							if (tempStr.startsWith("{")) {
								nameStateTV.setText(getResources().getString(R.string.name_confirmed));
								contentView.setVisibility(View.VISIBLE);
								unbindTV.setVisibility(View.GONE);
								getXJData();
							} else {
								// Only the exact text "not_bindgopay" hides the details and
								// buttons and shows the unbind notice; no details are requested in
								// this case.
								if (tempStr.equals("not_bindgopay")) {
									nameStateTV.setText(getResources().getString(R.string.name_not_confirmed));
									contentView.setVisibility(View.GONE);
									bottomLayout.setVisibility(View.GONE);
									unbindTV.setVisibility(View.VISIBLE);
								} else {
									// Any other reply shows the failure toast but still requests
									// the details, so the fields can fill in anyway.
									showToastShort(R.string.get_balance_failed);
									nameStateTV.setText(getResources().getString(R.string.name_not_confirmed));
									getXJData();
								}
							}
						} else {
							showToastShort(R.string.get_balance_failed);
							nameStateTV.setText(getResources().getString(R.string.name_not_confirmed));
							getXJData();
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
	 * 获取账号详细信息
	 */
	private void getXJData() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappcash");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int resultCode, Object paramObj, String jsonStr) {
					try {
						if (Utility.isNotNull(jsonStr)) {
							String tempStr = Des2.decodeValue(jsonStr);
							// If fromJson throws, the catch logs it and xjBean keeps its previous
							// value; an empty decoded string makes Gson return null, which skips
							// the view updates.
							xjBean = new Gson().fromJson(tempStr, XJParserBean.class);
							if (xjBean != null) {
								emailTV.setText(xjBean.getEmail());
								accountTV.setText(xjBean.getType());
								stateTV.setText(xjBean.getStatus());
								// The money value is passed through String.valueOf before being
								// shown.
								allMymoneTV.setText(String.valueOf(xjBean.getMoney()));
								bottomLayout.setVisibility(View.VISIBLE);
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
}
