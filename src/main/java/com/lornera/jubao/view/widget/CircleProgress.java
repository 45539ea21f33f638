/*
 * Draws a ring-shaped progress indicator: a full background circle plus a gradient arc whose sweep
 * is progress/max of a full turn. setProgress stores the value and starts an animator that runs
 * from 0 to 1 over duration. onDraw multiplies the sweep by the animator's current value and keeps
 * invalidating while it runs, so the arc grows from nothing on each call. Colors, stroke, gradient
 * geometry and animation length come from XML attributes read once in the constructor.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lornera.jubao.R;

public class CircleProgress extends View {
    private RectF arcRect;
    private Paint bgPaint;
    private Paint progressPaint;

    private int bgColor;//圆环背景色
    private int gradientStartColor;//圆环内部渐变颜色的开始位置
    private int gradientEndColor;//圆环内部渐变颜色的结束位置

    /**
     * radius, centerX and centerY only shape the radial gradient; the ring itself is sized from
     * the view's width and height.
     */
    private int radius;
    private int centerX;
    private int centerY;
    private int strokeWidth;

    private float progress;
    private float max;

    /**
     * Animation length in milliseconds. It is read before initPaints because the animator is
     * configured there.
     */
    private int duration;
    private com.nineoldandroids.animation.ValueAnimator animator;

    private Shader shader;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        try {
            progress = typedArray.getFloat(R.styleable.CircleProgress_cpaProgress, 0F);
            bgColor = typedArray.getColor(R.styleable.CircleProgress_cpbBgColor, Color.GRAY);
            gradientEndColor = typedArray.getColor(R.styleable.CircleProgress_cpcGradientEnd, Color.YELLOW);
            gradientStartColor = typedArray.getColor(R.styleable.CircleProgress_cpdGradientStart, Color.RED);
            duration = typedArray.getInt(R.styleable.CircleProgress_cpeDuration, 1000);
            radius = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_cpfRadius, 400);
            centerX = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_cpgCenterX, 0);
            centerY = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_cphCenterY, 0);
            max = typedArray.getFloat(R.styleable.CircleProgress_cpiMax, 1f);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_cpjStrokeWidth, 10);
        } finally {
            typedArray.recycle();
        }

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        progressPaint = new Paint();

        bgPaint.setAntiAlias(true);
        progressPaint.setAntiAlias(true);

        animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(duration);

        arcRect = new RectF();

        // The gradient geometry is fixed here from attributes (default center 0,0 and radius 400
        // px), so it does not follow later size changes.
        shader = new RadialGradient(centerX, centerY, radius, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);

        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        progressPaint.setStyle(Paint.Style.STROKE);
        // The arc is one pixel wider than the background stroke so it fully covers the ring
        // beneath it. The round cap also extends each end by half the stroke.
        progressPaint.setStrokeWidth(strokeWidth + 1);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        //画出进度条的背景圆环
        canvas.drawCircle(width / 2, height / 2, (width - strokeWidth) / 2, bgPaint);

        canvas.save();

        // Insetting by half the stroke keeps the stroke inside the view, since a stroke is
        // centered on its path.
        arcRect.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);

        float curProgress = (Float) animator.getAnimatedValue();

        // The sweep starts at 0 degrees, the 3 o'clock position, and runs clockwise. For example,
        // progress 0.75, max 1 and an animated value of 0.5 give 0.5*360*0.75 = 135 degrees.
        canvas.drawArc(arcRect, 0, curProgress * 360 * progress / max, false, progressPaint);

        // The view drives the animation itself by requesting another frame while the animator
        // runs; no update listener is registered.
        if (animator.isRunning()) {
            invalidate();
        }
    }

    /**
     * Each call restarts the animation from 0, so the arc regrows from empty instead of from the
     * previous value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        animator.start();
        invalidate();
    }
}
