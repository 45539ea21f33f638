/*
 * A custom viewfinder for the barcode scanner library: a square frame with white corner brackets,
 * a faint outline, and a laser image that sweeps down the frame over and over. On the first
 * drawLaser call, a ValueAnimator is built from the current framing rect. The animator keeps the
 * laser's top edge in x and invalidates the frame region, and each redraw then paints the bitmap
 * at x. flag makes sure the animator is started once per attachment, and onDetachedFromWindow
 * cancels it and re-arms flag.
 */
package com.belvolia.jubao.base.ui.scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.belvolia.jubao.base.R;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * Title: 扫描取景框<br>
 */
public class BaseViewFinderView extends ViewFinderView {

    /**
     * Created lazily on the first drawLaser, using the framing rect as it was at that moment.
     * Later changes to the frame size do not change the sweep range.
     */
    private ValueAnimator animator;
    /**
     * Laser image, decoded once when the view is built and stretched into tmpRect on each draw.
     */
    private Bitmap tmpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_laser);
    /**
     * Height in pixels of the laser strip. It also shortens the sweep range so the strip stays
     * inside the frame.
     */
    private int bitmapLenght = 50;
    /**
     * Extra pixels around the frame included in each invalidate.
     */
    private static final int POINT_SIZE = 10;
    private Rect tmpRect = new Rect();
    /**
     * Current top edge of the laser strip, written by the animator and read in drawLaser.
     */
    private float x;
    /**
     * True means the animator still has to be started on the next drawLaser.
     */
    private boolean flag = true;

    public BaseViewFinderView(Context context) {
        this(context, null);
    }

    public BaseViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParam();
    }

    private void initParam() {
        //矩形边框
        mSquareViewFinder = true;
        //是否开启扫描光柱
        setLaserEnabled(true);
        // Length of each corner bracket arm, read as mBorderLineLength in drawViewFinderBorder.
        setBorderLineLength(45);
    }

    @Override
    public void drawLaser(Canvas canvas) {
        final Rect framingRect = getFramingRect();

        if (animator == null) {
            // Example: a frame with top 200 and bottom 700 gives x from 200 to 650, so the 50 px
            // strip ends exactly on the bottom edge.
            animator = ValueAnimator.ofFloat(framingRect.top, framingRect.bottom - bitmapLenght);
            // One linear sweep takes 3 s, then the sweep jumps back to the top and repeats without
            // end.
            animator.setDuration(3000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获得当前动画的进度值,在framingRect.top与framingRect.bottom - bitmapLenght中间
                    x = (float) animation.getAnimatedValue() ;
                    // Redraws only the frame plus a 10 px margin. postInvalidate may be called
                    // from any thread.
                    postInvalidate(framingRect.left - POINT_SIZE, framingRect.top - POINT_SIZE,
                            framingRect.right + POINT_SIZE, framingRect.bottom + POINT_SIZE);
                }
            });
        }

        // drawLaser runs on every frame, so without this guard each draw would restart the sweep
        // from the top.
        if (flag) {
            animator.start();
            flag = false;
        }

        // The strip spans the frame's full width from x to x + 50. A null source rect draws the
        // whole bitmap scaled into it.
        tmpRect.set(framingRect.left, (int) x, framingRect.right, (int) x + bitmapLenght);
        canvas.drawBitmap(tmpBitmap, null, tmpRect, mLaserPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the update callbacks while the view is off screen.
        if (animator != null) {
            animator.cancel();
        }
        // Let the next drawLaser start the sweep again if the view is reattached.
        flag = true;
    }

    @Override
    public void drawViewFinderBorder(Canvas canvas) {
        Rect framingRect = getFramingRect();
        Path mPath = new Path();
        //画四个边角
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(4f);
        // The brackets sit 12 px outside the frame. Each arm is 45 px long, running from top + 45
        // - 12 to top - 12.
        mPath.moveTo(framingRect.left - 12, framingRect.top + mBorderLineLength - 12);
        mPath.lineTo(framingRect.left - 12, framingRect.top - 12);
        mPath.lineTo(framingRect.left + mBorderLineLength - 12, framingRect.top - 12);
        canvas.drawPath(mPath, mBorderPaint);
        // The path is never reset, so each drawPath call strokes every segment added so far.
        mPath.moveTo(framingRect.right + 12, framingRect.top + mBorderLineLength - 12);
        mPath.lineTo(framingRect.right + 12, framingRect.top - 12);
        mPath.lineTo(framingRect.right - mBorderLineLength + 12, framingRect.top - 12);
        canvas.drawPath(mPath, mBorderPaint);
        mPath.moveTo(framingRect.right + 12, framingRect.bottom - mBorderLineLength + 12);
        mPath.lineTo(framingRect.right + 12, framingRect.bottom + 12);
        mPath.lineTo(framingRect.right - mBorderLineLength + 12, framingRect.bottom + 12);
        canvas.drawPath(mPath, mBorderPaint);
        mPath.moveTo(framingRect.left - 12, framingRect.bottom - mBorderLineLength + 12);
        mPath.lineTo(framingRect.left - 12, framingRect.bottom + 12);
        mPath.lineTo(framingRect.left + mBorderLineLength - 12, framingRect.bottom + 12);
        canvas.drawPath(mPath, mBorderPaint);

        //画边框线
        mBorderPaint.setColor(Color.parseColor("#66ffffff"));
        mBorderPaint.setStrokeWidth(1f);
        // Because the path still holds the four brackets, this call strokes them again with the
        // thin translucent paint.
        canvas.drawPath(mPath, mBorderPaint);
        // The outline sits exactly on the frame edges, inside the brackets. The last drawPath
        // strokes the brackets together with this rectangle.
        mPath.moveTo(framingRect.left, framingRect.bottom);
        mPath.lineTo(framingRect.left , framingRect.top);
        mPath.lineTo(framingRect.right , framingRect.top );
        mPath.lineTo(framingRect.right , framingRect.bottom);
        mPath.lineTo(framingRect.left, framingRect.bottom);
        canvas.drawPath(mPath, mBorderPaint);
    }
}
