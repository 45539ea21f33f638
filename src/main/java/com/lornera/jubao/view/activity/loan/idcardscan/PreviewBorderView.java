/*
 * Draws a still scanning overlay on a transparent surface placed above other views. The overlay
 * has a dimmed backdrop, a fully cleared 4:3 window, short corner marks in a configurable color,
 * and two centered hint lines under the window. The constructor reads the styled attributes before
 * init builds the paints, because the border paint takes its color from borderColor. When the
 * surface is created, surfaceCreated records the view size and starts a thread whose run draws one
 * frame, and nothing redraws on resize. The canvas, sizes and paints are fields shared by the
 * UI-thread callbacks and that drawing thread.
 */
package com.lornera.jubao.view.activity.loan.idcardscan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

/**
 * 扫描边框
 */
public class PreviewBorderView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder holder;
    /**
     * Set by lockCanvas in drawFrame and checked in its finally block, so a canvas is posted only
     * if one was obtained.
     */
    private Canvas canvas;

    // 绘图的Paint
    private Paint clearPaint;
    private Paint borderPaint;
    private Thread drawThread;

    /**
     * Captured in surfaceCreated before the draw thread starts; drawFrame derives all of its
     * geometry from these two values.
     */
    private int viewWidth;
    private int viewHeight;

    // 边框颜色
    private int borderColor;
    private String hintText;
    private String subText;
    private float titleTextSize;
    private float subTextSize;


    public PreviewBorderView(Context context) {
        this(context, null);
    }

    public PreviewBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before init, because init copies borderColor into borderPaint; in
     * the other order the paint would get the int default 0.
     */
    public PreviewBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        // The transparent format plus top Z-order let the overlay sit above sibling views, so
        // whatever lies beneath shows through the cleared window.
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.WHITE);
        clearPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        // With CLEAR mode, any shape drawn with this paint erases pixels to full transparency
        // instead of painting, so the white color set above never shows.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(mode);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(CommonUtil.dpToPx(3.0F));

        setKeepScreenOn(true);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PreviewBorderView);
        try {
            // 主、副提示文字都读取同一个字号属性，仅默认值不同
            titleTextSize = array.getDimension(R.styleable.PreviewBorderView_previewTextSize
                    , TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
            subTextSize = array.getDimension(R.styleable.PreviewBorderView_previewTextSize
                    , TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
            // Falls back to gray when previewLineColor is absent; only the corner marks use this
            // color.
            borderColor = array.getColor(R.styleable.PreviewBorderView_previewLineColor, Color.GRAY);
            hintText = array.getString(R.styleable.PreviewBorderView_previewHint);
            // Falls back to the built-in hint when previewHint is not set.
            if (null == hintText) {
                hintText = "请将身份证置于绿框内";
            }
            subText = "并保持稳定和图像清晰";
        } finally {
            array.recycle();
        }
    }

    private void drawFrame() {
        try {
            canvas = holder.lockCanvas();
            // Dims the whole surface with black at alpha 100 of 255 before the window is cut out
            // of it.
            canvas.drawARGB(100, 0, 0, 0);

            //边框大小计算
            int frameHeight = (viewWidth * 5 / 6) * 3 / 4;
            int frameLeft = viewWidth * 1 / 12;
            int frameTop = (viewHeight * 2 / 5) - (frameHeight / 2);
            int frameRight = viewWidth * 11 / 12;
            int frameBottom = (viewHeight * 2 / 5) + (frameHeight / 2);
            canvas.drawRect(new RectF(frameLeft, frameTop, frameRight, frameBottom), clearPaint);

            // Each corner gets two strokes of this length from its corner point, one horizontal
            // and one vertical, both pointing into the window.
            float lineWidth = CommonUtil.dpToPx(25.0F);

            //左上
            canvas.drawLine(frameLeft, frameTop, frameLeft + lineWidth, frameTop, borderPaint);
            canvas.drawLine(frameLeft, frameTop, frameLeft, frameTop + lineWidth, borderPaint);

            //左下
            canvas.drawLine(frameLeft, frameBottom, frameLeft + lineWidth, frameBottom, borderPaint);
            canvas.drawLine(frameLeft, frameBottom, frameLeft, frameBottom - lineWidth, borderPaint);

            //右上
            canvas.drawLine(frameRight, frameTop, frameRight - lineWidth, frameTop, borderPaint);
            canvas.drawLine(frameRight, frameTop, frameRight, frameTop + lineWidth, borderPaint);

            //右下
            canvas.drawLine(frameRight, frameBottom, frameRight - lineWidth, frameBottom, borderPaint);
            canvas.drawLine(frameRight, frameBottom, frameRight, frameBottom - lineWidth, borderPaint);

            // The same paint is reused for text, so all corner lines must already be drawn before
            // it is switched to gray and given a text size.
            borderPaint.setTextSize(titleTextSize);
            borderPaint.setAntiAlias(true);
            borderPaint.setDither(true);
            borderPaint.setColor(Color.GRAY);
            float textWidth = borderPaint.measureText(hintText);
            // Centered horizontally, with the baseline 20dp below the window's bottom edge.
            canvas.drawText(hintText, viewWidth / 2 - textWidth / 2, frameBottom + CommonUtil.dpToPx(20.0F), borderPaint);

            borderPaint.setTextSize(subTextSize);
            float subTextWidth = borderPaint.measureText(subText);
            // Baseline 60dp below the window, which is 40dp under the hint line.
            canvas.drawText(subText, viewWidth / 2 - subTextWidth / 2, frameBottom + CommonUtil.dpToPx(20.0F) * 3, borderPaint);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Sampled once per surface creation; later size changes are not picked up, since
        // surfaceChanged does nothing.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // run returns after drawing a single frame, so this thread ends on its own.
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Interrupts the draw thread and drops the reference, so the next surfaceCreated
            // starts a new thread.
            drawThread.interrupt();
            drawThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        drawFrame();
    }
}
