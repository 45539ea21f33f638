/*
 * Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), written from the app's calls:
 * a line chart. It draws each data set as a polyline over the x indices, scaled to the view, with
 * its circles and optional fill, the left y-axis labels (through the axis formatter), the
 * x labels, the grid background and the border.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Stored but read nowhere in this stub, so the chart never drags or scales, unlike
     * MPAndroidChart, where these flags turn touch dragging and zooming on or off.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float text = textPaint.getTextSize();
        float left = offsetLeft + (axisLeft.isEnabled() ? text * 4 : 0);
        float top = offsetTop + text;
        float right = getWidth() - offsetRight - (axisRight.isEnabled() ? text * 4 : 0);
        float bottom = getHeight() - offsetBottom - (xAxis.isEnabled() ? text * 1.5f : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        // The y range here runs from exactly the data's minimum to its maximum, unlike
        // MPAndroidChart, whose y axes add space above and below the data by default.
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        if (axisLeft.isStartAtZeroEnabled()) {
            yMin = Math.min(0f, yMin);
        }
        float range = yMax - yMin == 0 ? 1f : yMax - yMin;
        int count = Math.max(1, data.getXVals().size() - 1);

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(text * 0.8f);
        // Only the left axis gets labels; an enabled right axis just takes up room, and neither
        // axis draws grid lines, unlike MPAndroidChart.
        if (axisLeft.isEnabled()) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            int labels = axisLeft.getLabelCount();
            for (int i = 0; i < labels; i++) {
                float value = yMin + range * i / (labels - 1);
                float y = bottom - (bottom - top) * i / (labels - 1);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - 4f, y, labelPaint);
            }
        }
        if (xAxis.isEnabled()) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            List<String> xVals = data.getXVals();
            int step = xAxis.getSpaceBetweenLabels() + 1;
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + text : top - 4f;
            for (int i = 0; i < xVals.size(); i += step) {
                canvas.drawText(String.valueOf(xVals.get(i)), left + (right - left) * i / count, y, labelPaint);
            }
        }

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = left + (right - left) * e.getXIndex() / count;
                float y = bottom - (bottom - top) * (e.getVal() - yMin) / range;
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(left + (right - left) * entries.get(entries.size() - 1).getXIndex() / count, bottom);
                fill.lineTo(left + (right - left) * entries.get(0).getXIndex() / count, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStrokeWidth(0f);
            for (Entry e : entries) {
                float x = left + (right - left) * e.getXIndex() / count;
                float y = bottom - (bottom - top) * (e.getVal() - yMin) / range;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize(), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleSize() / 2f, paint);
                }
                // Values go through the left axis's formatter here, unlike MPAndroidChart, which
                // formats them with the data set's own value formatter.
                if (set.isDrawValuesEnabled()) {
                    labelPaint.setTextSize(set.getValueTextSize());
                    canvas.drawText(axisLeft.getFormattedLabel(e.getVal()), x, y - set.getCircleSize() - 4f, labelPaint);
                }
            }
        }
    }
}
