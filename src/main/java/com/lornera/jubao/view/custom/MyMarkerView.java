/*
 * MPAndroidChart marker that shows the highlighted entry's value in tvContent, drawn centred above
 * the touched point.
 */
package com.lornera.jubao.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lornera.jubao.R;

/**
 * 图表选中点上方显示数值的标记
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// String concatenation turns the float into text, so 12.5f shows as 12.5.
		tvContent.setText("" + e.getVal());
	}

	@Override
	public int getXOffset(float xpos) {
		// Minus half the width together with minus the full height puts the marker's bottom centre
		// on the point.
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset(float ypos) {
		return -getHeight();
	}
}
