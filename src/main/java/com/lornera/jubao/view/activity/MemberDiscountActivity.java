/*
 * Shows the user's points and coupon count, both requested again on every onResume through two
 * SOAP calls. Their parameters pass through Des2.encode and their replies through
 * Des2.decodeValue. The points row opens MyIntegralActivity, and the coupon row opens
 * MyVoucherActivity for a result with code 1. Returning from either screen resumes this one, so
 * both numbers refresh. Both requests read the customer id from the current account.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.MyScoreParserBean;

import java.util.LinkedHashMap;

import org.json.JSONArray;

public class MemberDiscountActivity extends BaseActivity {

	private RelativeLayout jifenLayout, cardLayout;
	private TextView cardTV, jifenTV;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_member_discount);
		jifenLayout = (RelativeLayout) findViewById(R.id.member_discount_jifen_lay);
		cardLayout = (RelativeLayout) findViewById(R.id.member_discount_card_lay);
		jifenTV = (TextView) findViewById(R.id.member_discount_tv_jifen);
		cardTV = (TextView) findViewById(R.id.member_discount_tv_card);

		jifenLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("会员优惠");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_discount_jifen_lay:
			startActivity(new Intent(MemberDiscountActivity.this,
					MyIntegralActivity.class));
			break;
		case R.id.member_discount_card_lay:
			startActivityForResult(new Intent(MemberDiscountActivity.this,
					MyVoucherActivity.class), 1);
			break;
		}

	}

	/**
	 * 获取我的积分.
	 */
	private void getMyScore() {
		try {
			RequestBean reqBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			// If reading the current account's customer id throws, the outer catch logs it and no
			// request is sent.
			requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(
					MemberDiscountActivity.this).getCustomerId()));
			reqBean.setRequestDataMap(requestDataMap);
			reqBean.setContext(MemberDiscountActivity.this);
			reqBean.setKey("totalTotalappMyIntegral");

			serverDataManager.getDataFromServerSoapMagento(reqBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt,
								Object paramObject, String rawData) {

							try {
								if (Utility.isNotNull(rawData)) {
									rawData = Des2.decodeValue(rawData);
									MyScoreParserBean infoBean = new Gson()
											.fromJson(rawData,
													MyScoreParserBean.class);
									if (infoBean != null) {
										// An empty enable_score is shown as "0", so the label
										// never stays blank after a parsed reply.
										jifenTV.setText(Utility
												.isNotNull(infoBean
														.getEnable_score()) ? infoBean
												.getEnable_score() : "0");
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

	/**
	 * 获取优惠券.
	 */
	private void getVoucher() {
		try {
			RequestBean reqBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(
					MemberDiscountActivity.this).getCustomerId()));
			// The type and limit_money values go through the same Des2.encode as uid, as strings
			// "1" and "-1".
			requestDataMap.put("type", Des2.encode(String.valueOf(1)));
			requestDataMap.put("limit_money", Des2.encode("-1"));
			reqBean.setRequestDataMap(requestDataMap);
			reqBean.setContext(MemberDiscountActivity.this);
			reqBean.setKey("totalTotalcouponNewLists");

			serverDataManager.getDataFromServerSoapMagento(reqBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt,
								Object paramObject, String rawData) {
							int count = 0;
							// Only status 200 updates the label. An empty rawData leaves count at
							// 0, so "0" is shown. Otherwise the count is the number of array
							// elements, so a three-element array shows "3". A decode or parse
							// error leaves the label unchanged.
							if (paramInt == 200) {
								try {
									if (Utility.isNotNull(rawData)) {
										rawData = Des2.decodeValue(rawData);
										JSONArray ja = new JSONArray(rawData);
										count = ja.length();
									}
									cardTV.setText(String.valueOf(count));
								} catch (Exception e) {
									LogTool.e(TAG, e);
								}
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

		// The two requests are independent and may answer in either order, since each updates only
		// its own TextView.
		getMyScore();
		getVoucher();
	}
}
