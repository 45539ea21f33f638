/*
 * Stand-in for the curtain UI kit's header wave view (com.eking.curtain.HeaderWave.HeaderWaveView):
 * draws two translucent white waves along its bottom edge, shifted by the current phase.
 */
package com.eking.curtain.HeaderWave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class HeaderWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;

    public HeaderWaveView(Context context) {
        this(context, null);
    }

    public HeaderWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    /** The wave's shift, in radians. */
    void setPhase(float phase) {
        this.phase = phase;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas, phase, 0x66);
        drawWave(canvas, phase + (float) Math.PI / 2f, 0x99);
    }

    private void drawWave(Canvas canvas, float shift, int alpha) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float amplitude = h * 0.08f;
        float base = h - amplitude * 1.5f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, base + amplitude * (float) Math.sin(2 * Math.PI * x / w + shift));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(Color.argb(alpha, 255, 255, 255));
        canvas.drawPath(path, paint);
    }
}
