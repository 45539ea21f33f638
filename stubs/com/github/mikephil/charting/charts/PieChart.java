/*
 * Stand-in for MPAndroidChart v2 (com.github.mikephil.charting), written from the app's calls:
 * a pie chart. It draws one slice per entry, sized by its share of the total and coloured from
 * the data set, from the rotation angle, with the gap between slices, the hole and the
 * transparent circle around it, and the centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Draws each slice in a single pass, either as a filled wedge or, when a hole is drawn, as a
 * stroked ring arc. It has no touch handling, highlighting or value labels, whereas the library
 * lets the user rotate the pie, pops out selected slices and draws slice values.
 */
public class PieChart extends Chart<PieData> {

    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean holeTransparent;
    private boolean drawHole = true;
    /**
     * Stored only; nothing here reads it. The library lets the user spin the pie by dragging when
     * this is on.
     */
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private boolean drawSliceText = true;
    /**
     * Stored only. This stub never draws slice values, while the library draws them on the slices
     * and shows them as percentages when this is set.
     */
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setHoleColorTransparent(boolean transparent) {
        holeTransparent = transparent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSets().get(0);
        float total = 0f;
        for (Entry e : set.getYVals()) {
            total += Math.abs(e.getVal());
        }
        float cx = (offsetLeft + getWidth() - offsetRight) / 2f;
        float cy = (offsetTop + getHeight() - offsetBottom) / 2f;
        float radius = Math.min(getWidth() - offsetLeft - offsetRight,
                getHeight() - offsetTop - offsetBottom) / 2f - set.getSelectionShift();
        if (radius <= 0 || total == 0f) {
            return;
        }
        // With a hole, the slices are drawn as a ring from the hole's edge outwards, so a
        // transparent hole shows what lies behind the chart.
        float hole = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float ring = (radius + hole) / 2f;
        RectF box = drawHole ? new RectF(cx - ring, cy - ring, cx + ring, cy + ring)
                : new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        paint.setStyle(drawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(radius - hole);
        for (int i = 0; i < set.getYVals().size(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = 360f * Math.abs(e.getVal()) / total;
            paint.setColor(set.getColor(i));
            float gap = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            canvas.drawArc(box, angle + gap / 2f, sweep - gap, !drawHole, paint);
            if (drawSliceText && i < data.getXVals().size()) {
                double mid = Math.toRadians(angle + sweep / 2f);
                canvas.drawText(String.valueOf(data.getXVals().get(i)),
                        cx + (float) Math.cos(mid) * radius * 0.75f,
                        cy + (float) Math.sin(mid) * radius * 0.75f, textPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            float circle = radius * transparentCircleRadiusPercent / 100f;
            if (circle > hole) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle - hole);
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, (circle + hole) / 2f, paint);
                paint.setAlpha(255);
            }
            if (!holeTransparent) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, hole, paint);
            }
        }
        if (drawCenterText && centerText.length() > 0) {
            canvas.drawText(centerText.toString(), cx, cy, textPaint);
        }
    }
}
