package com.lornera.jubao.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The income screen's 7-day line: labels and values are set as strings, prepareData pairs them
 * and refresh draws them through CustomLineChart.showChart.
 */
public class LineChart extends CustomLineChart {

    private String[] xLabels = new String[0];
    private String[] values = new String[0];
    private String[] preparedX = new String[0];
    private String[] preparedY = new String[0];

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setxLabel(String[] labels) {
        xLabels = labels == null ? new String[0] : labels;
    }

    public void setData(String[] data) {
        values = data == null ? new String[0] : data;
    }

    /** Takes the labels and values set last, as many points as both hold. */
    public void prepareData() {
        int count = Math.min(xLabels.length, values.length);
        preparedX = new String[count];
        preparedY = new String[count];
        System.arraycopy(xLabels, 0, preparedX, 0, count);
        System.arraycopy(values, 0, preparedY, 0, count);
    }

    public void refresh() {
        showChart(preparedX, preparedY);
    }

    /** The outer scroll view moved: the chart redraws at its new place. */
    public void onScrolled() {
        invalidate();
    }
}
