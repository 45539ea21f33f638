/*
 * Shows the user's asset breakdown. getData sends the current account's encoded mobile number to
 * the server, decodes the reply and parses it with Gson into an XJParserBean. setContent then
 * writes the formatted amounts into text views and sizes the total so it fits. It also draws a
 * ring chart of available balance, investments and funds, and makes the scroll view visible only
 * at the end.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.XJParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 功能：资产明细页面
 */
public class AssetDetailActivity extends BaseActivity {

	private ScrollView sv;
	private PieChart mChart;
	private TextView dqzcTV;
	private TextView seeTV;
	private TextView kyyeTV;
	private TextView wdtzTV;
	private TextView wdjjTV;
	private TextView yjsyTV;
	private TextView ljsyTV;
	/**
	 * Holds the latest parsed response; it is set in the server callback just before setContent
	 * reads it.
	 */
	private XJParserBean xjBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_asset_detail);

		sv = (ScrollView) findViewById(R.id.asset_detail_sv);
		mChart = (PieChart) findViewById(R.id.asset_detail_pc);

		dqzcTV = (TextView) findViewById(R.id.asset_detail_dqzc);
		seeTV = (TextView) findViewById(R.id.asset_detail_see);
		kyyeTV = (TextView) findViewById(R.id.asset_detail_kyye);
		wdtzTV = (TextView) findViewById(R.id.asset_detail_wdtz);
		wdjjTV = (TextView) findViewById(R.id.asset_detail_wdjj);
		yjsyTV = (TextView) findViewById(R.id.asset_detail_yjsy);
		ljsyTV = (TextView) findViewById(R.id.asset_detail_ljsy);

		seeTV.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("资产明细");
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.asset_detail_see:

			startActivity(new Intent(AssetDetailActivity.this, WalletDetailActivity.class));
			break;

		}
	}

	private void setContent() {
		String str = Utility.getPriceValue(String.valueOf(xjBean.getTotal_money()));

		// Amounts of up to six characters keep size 28. Longer ones shrink one step at a time from
		// 28 down to 10 until the measured width fits in 100 dp. If no size fits, the loop ends at
		// 10 and the text is shown anyway.
		if (str.length() > 6) {
			for (int i = 28; i >= 10; i--) {
				dqzcTV.setTextSize(i);
				float length = ViewUtil.getRealWidth(dqzcTV, str);
				if (length <= Utility.dip2px(this, 100)) {
					break;
				}
			}
		} else {
			dqzcTV.setTextSize(28);
		}

		dqzcTV.setText(str);
		kyyeTV.setText(Utility.getPriceValue(String.valueOf(xjBean.getValid_cash())));
		wdtzTV.setText(Utility.getPriceValue(String.valueOf(xjBean.getTotal_amount())));
		wdjjTV.setText(Utility.getPriceValue(String.valueOf(xjBean.getFund_amount())));
		yjsyTV.setText(Utility.getPriceValue(String.valueOf(xjBean.getVirtual_income())));
		ljsyTV.setText(Utility.getPriceValue(String.valueOf(xjBean.getTotal_shouyi())));

		// The array order fixes both slice order and colour: available balance first, then
		// investments, then funds.
		float kyye = (float) xjBean.getValid_cash();
		float wdtz = (float) xjBean.getTotal_amount();
		float wdjj = (float) xjBean.getFund_amount();
		PieData mPieData = getPieData(new float[] { kyye, wdtz, wdjj }, 100);
		showChart(mChart, mPieData);

		// The content is revealed only after every text field and the chart are filled.
		sv.setVisibility(View.VISIBLE);
	}

	private void getData() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The mobile number goes through Des2.encode before it is put in the request map; the
			// key below names the server operation.
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappcash");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int paramInt, Object paramObject, String paramString) {
					try {
						// An empty reply leaves the screen untouched. Decode or parse failures are
						// caught and logged, so xjBean and the views keep any earlier values.
						if (Utility.isNotNull(paramString)) {
							String value = Des2.decodeValue(paramString);
							Gson gson = new Gson();
							xjBean = gson.fromJson(value, XJParserBean.class);
							setContent();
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
	 * Builds the chart data from the first three values, so the array needs at least three
	 * entries. A value counts as present only when it is greater than zero.
	 */
	private PieData getPieData(float[] quarterly, float range) {
		boolean isEmpty = true;
		for (int i = 0; i < quarterly.length; i++) {
			if (quarterly[i] > 0) {
				isEmpty = false;
				break;
			}
		}
		ArrayList<String> xValues = new ArrayList<String>();

		// One empty label per value keeps labels and entries aligned without drawing any text.
		for (int i = 0; i < quarterly.length; i++) {
			xValues.add("");
		}
		// y轴的数据集合
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		float quarterly1 = 0;
		// With no positive value, the first slice becomes 1.0 and is coloured grey below, so an
		// all-zero account draws a full grey ring instead of an empty chart. For example, {0,0,0}
		// becomes {1,0,0}.
		if (isEmpty) {
			quarterly1 = (float) 1.0;
		} else {
			quarterly1 = quarterly[0];
		}
		float quarterly2 = quarterly[1];
		float quarterly3 = quarterly[2];
		yValues.add(new Entry(quarterly1, 0));
		yValues.add(new Entry(quarterly2, 1));
		yValues.add(new Entry(quarterly3, 2));

		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setDrawValues(false);// 不显示具体值
		pieDataSet.setSliceSpace(0f);

		ArrayList<Integer> colors = new ArrayList<Integer>();// 饼图颜色
		// Colours match entries by index: the balance is yellow, or grey when empty; investments
		// are cyan; funds are green.
		if (isEmpty) {
			colors.add(Color.rgb(205, 205, 205));
		} else {
			colors.add(Color.rgb(254, 213, 84));// 黄色
		}
		colors.add(Color.rgb(6, 203, 203));// 蓝色
		colors.add(Color.rgb(131, 165, 0));// 绿色

		pieDataSet.setColors(colors);
		// Converts 5 dp to pixels with densityDpi/160 as the scale, so a 480 dpi screen shifts a
		// selected slice by 15 px.
		float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
		pieDataSet.setSelectionShift(px);

		return new PieData(xValues, pieDataSet);
	}

	private void showChart(PieChart pieChart, PieData pieData) {
		pieChart.setHoleColorTransparent(true);
		// The hole takes 60% of the radius and the translucent circle reaches 64%, leaving a thin
		// band around the hole.
		pieChart.setHoleRadius(60f);
		pieChart.setTransparentCircleRadius(64f);
		pieChart.setDescription("");
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(90f);
		pieChart.setRotationEnabled(true);
		// With touch off, the user cannot rotate or select slices even though rotation is enabled.
		pieChart.setTouchEnabled(false);
		pieChart.setUsePercentValues(false);
		pieChart.setData(pieData);

		Legend mLegend = pieChart.getLegend();// 设置比例图
		mLegend.setEnabled(false);

		pieChart.animateXY(1000, 1000);
	}

}
