/*
 * Renders a single line series on a chart from two parallel string arrays. showChart first turns
 * the strings into entries and styles them in fillData, then applies fixed axis, border, marker
 * and animation settings in initChart and redraws. Tapping a point shows its value in a marker
 * bubble above it. Calling showChart again replaces the data and runs the same setup again.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.lornera.jubao.R;

import java.util.ArrayList;

public class CustomLineChart extends LineChart {
	public CustomLineChart(Context context) {
		super(context);
	}

	public CustomLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The fixed look is a bottom x-axis, a left y-axis only with about three labels at two
	 * decimals, no dragging or scaling, no legend, and a one-second horizontal animation.
	 */
	private void initChart() {
		// 是否显示背景网格
		setDrawGridBackground(true);
		getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		setDescription("");
		setNoDataTextDescription("还没有记录哦");
		setTouchEnabled(true);
		initMarkerView();
		setBorderColor(Color.parseColor("#dfdfdf"));
		setDrawBorders(true);
		getAxisRight().setEnabled(false);
		getAxisLeft().setLabelCount(3, false);
		getAxisLeft().setValueFormatter(new DefaultYAxisValueFormatter(2));
		getXAxis().setSpaceBetweenLabels(1);
		setDragEnabled(false);
		setScaleEnabled(false);
		setExtraOffsets(10f, 30f, 35f, 20f);
		animateXY(1000, 0);
		getLegend().setEnabled(false);
		// 刷新图表
		invalidate();
	}

	private void initMarkerView() {
		setMarkerView(new MarkerView(this.getContext(),
				R.layout.custom_marker_view) {
			@Override
			public int getXOffset(float xpos) {
				// Shifting left by half the marker width and up by its full height centres the
				// bubble over the point and places it just above it.
				return -getWidth() / 2;
			}

			@Override
			public int getYOffset(float ypos) {
				return -getHeight();
			}

			// callbacks everytime the MarkerView is redrawn, can be used
			// to update the
			// content (user-interface)
			@Override
			public void refreshContent(Entry e, Highlight highlight) {
				// Candle entries show their high value and any other entry shows its y value, both
				// as plain float text.
				TextView tvContent = (TextView) findViewById(R.id.tvContent);
				if (e instanceof CandleEntry) {
					CandleEntry ce = (CandleEntry) e;
					tvContent.setText("" + ce.getHigh());
				} else {
					tvContent.setText("" + e.getVal());
				}
			}
		});
	}

	private void fillData(String[] xVals, String[] yVals) {
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		// Each y string becomes an entry whose x index is its array position, so yVals[i] pairs
		// with xVals[i]; for example {"1.5","2"} gives (1.5, 0) and (2, 1). A string that
		// Float.parseFloat cannot read throws NumberFormatException.
		for (int i = 0; i < yVals.length; i++) {
			yValues.add(new Entry(Float.parseFloat(yVals[i]), i));
		}
		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yValues, null);
		set1.setColor(Color.parseColor("#fe7c7c"));
		set1.setCircleColor(Color.parseColor("#ff6666"));
		set1.setLineWidth(2f);
		set1.setCircleSize(5f);
		set1.setDrawCircleHole(true);
		set1.setValueTextSize(9f);
		// Fill alpha is on a 0–255 scale, so 95 gives a translucent area under the line.
		set1.setFillAlpha(95);
		set1.setFillColor(Color.parseColor("#fe8989"));
		set1.setDrawValues(false);
		set1.setDrawFilled(true);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets
		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);
		// set data
		setData(data);
	}

	/**
	 * The data is set before initChart so that its animation and invalidate act on the new data.
	 */
	public void showChart(String[] x, String[] y) {
		fillData(x, y);
		initChart();
	}
}
