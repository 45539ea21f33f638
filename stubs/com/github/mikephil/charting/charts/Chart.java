/*
 * Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), written from the app's calls:
 * the base of the charts. It holds the data, the legend, the description and the no-data text,
 * and draws the no-data text while there is no data. Animation, touch and the marker are not
 * played: the chart is drawn in its final state.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float offsetLeft;
    protected float offsetTop;
    protected float offsetRight;
    protected float offsetBottom;
    private final Legend legend = new Legend();
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private MarkerView markerView;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.rgb(247, 189, 51));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * context.getResources().getDisplayMetrics().density);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    /** Animation is not played; the chart is redrawn in its final state. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** True when there is data with at least one entry to draw. */
    protected boolean hasValues() {
        if (data == null) {
            return false;
        }
        for (Object set : data.getDataSets()) {
            if (((com.github.mikephil.charting.data.DataSet<?>) set).getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasValues()) {
            float y = getHeight() / 2f;
            canvas.drawText(noDataText, getWidth() / 2f, y, textPaint);
            if (noDataTextDescription != null && !noDataTextDescription.isEmpty()) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f,
                        y + textPaint.getTextSize() * 1.5f, textPaint);
            }
            return;
        }
        drawData(canvas);
        if (!description.isEmpty()) {
            Paint p = new Paint(textPaint);
            p.setColor(Color.BLACK);
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - offsetRight - 10f, getHeight() - offsetBottom - 10f, p);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
