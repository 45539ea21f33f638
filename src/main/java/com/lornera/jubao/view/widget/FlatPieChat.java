/*
 * A donut pie chart whose entries and colors are staged by setPieData and setPieColors and reach
 * the chart only when setupChart builds PieData from them. If no entries are staged, it shows one
 * grey placeholder slice. Slices are drawn without values, slice text or legend, and values are
 * shown as percentages.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.lornera.jubao.R;

import java.util.ArrayList;
import java.util.List;

public class FlatPieChat extends PieChart {
	private ArrayList<Entry> entries = new ArrayList<Entry>();
	private ArrayList<Integer> colors = new ArrayList<Integer>();

	public FlatPieChat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Counts only entries strictly above zero, so zero and negative values are not counted.
	 */
	private int countPositive(List<Entry> entries) {
		int res = 0;
		for (Entry e : entries) {
			if (e.getVal() > 0) {
				res++;
			}
		}
		return res;
	}

	private PieData buildPieData(ArrayList<Entry> entries) {
		if (entries.isEmpty()) {
			return getEmptyPieData();
		}

		int i = 0;
		for (i = 0; i < entries.size(); i++) {

		}
		// STEP 1.2: Set the correct labels
		String[] labels = new String[entries.size()];
		// Labels are just each entry's index as text ("0", "1", …) because PieData needs one x
		// label per entry.
		for (i = 0; i < entries.size(); i++) {
			labels[i] = String.valueOf(i);
		}

		// create pie data set
		PieDataSet dataSet = new PieDataSet(entries, "");
		if (countPositive(entries) < 2) {
			dataSet.setSliceSpace(0);
		} else {
			dataSet.setSliceSpace(0);
		}
		// add many colors
		dataSet.setColors(colors);
		dataSet.setDrawValues(false);
		// densityDpi / 160 is the dp-to-pixel scale, so this is 2 dp; on a 480 dpi screen a
		// selected slice moves out by 2 × 3 = 6 px.
		final float px = 2 * (getResources().getDisplayMetrics().densityDpi / 160f);
		dataSet.setSelectionShift(px);
		return new PieData(labels, dataSet);
	}

	/**
	 * A single entry fills the whole circle, so the grey placeholder shows a full ring when there
	 * is no data.
	 */
	private PieData getEmptyPieData() {
		List<String> labels = new ArrayList<String>();
		labels.add("No data");
		List<Entry> entries = new ArrayList<Entry>();
		entries.add(new Entry(10f, 0));
		PieDataSet dataSet = new PieDataSet(entries, "No data");
		dataSet.setSliceSpace(0);
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.rgb(205, 205, 205));
		dataSet.setColors(colors);
		return new PieData(labels, dataSet);
	}

	/**
	 * Reads the staged entries and colors at call time, so setPieData and setPieColors must run
	 * first; later changes are not shown until this is called again.
	 */
	public void setupChart(float radius) {
		this.setHoleRadius(radius);
		this.setTransparentCircleRadius(0f);
		this.setDescription("");
		this.setDragDecelerationFrictionCoef(0.95f);
		setDrawHoleEnabled(true);
		this.setTransparentCircleColor(ActivityCompat.getColor(this.getContext(),
				R.color.primary_bg_tranparent_light));
		this.setTransparentCircleAlpha(110);

		this.setDrawCenterText(true);
		this.setRotationAngle(90);
		this.setRotationEnabled(true);
		this.setUsePercentValues(true);

		this.animateXY(1000, 1000);
		setDrawSliceText(false);
		this.getLegend().setEnabled(false);
		this.setData(buildPieData(entries));
	}

	/**
	 * Stores the caller's list itself, and buildPieData passes it to the data set as is.
	 */
	public void setPieColors(ArrayList<Integer> colors) {
		this.colors = colors;
	}

	/**
	 * An empty list leaves the earlier entries in place; otherwise the entries are rebuilt with x
	 * indexes 0, 1, … in list order.
	 */
	public void setPieData(ArrayList<Float> data) {
		if (!data.isEmpty()) {
			entries = new ArrayList<Entry>();
			int j = 0, i = 0;
			for (i = 0; i < data.size(); i++) {
				entries.add(new Entry(data.get(i), j++));
			}
		}
	}
}
