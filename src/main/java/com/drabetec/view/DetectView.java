/*
 * Draws a face-detection guide over the view: a centered rectangle, a translucent white veil over
 * everything outside it, and eight bars that form four corner brackets. showBorder stores a match
 * flag and requests a redraw, and onDraw reads that flag to choose the corner color. The rectangle
 * is derived from the view's own size on each draw. The veil extends to the screen size captured
 * in the constructor.
 */
package com.drabetec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.util.DisplayUtil;

public class DetectView extends View {
	private Paint paint=null;
	private Paint mAreaPaint, mLinePaint;
	private Paint mCornerPaint;
	/**
	 * Written by showBorder and read in onDraw; it only affects the corner color.
	 */
	private boolean match = false;
	private RectF mCenterRect = null;

    int heightScreen;
    int widthScreen;

	public DetectView(Context context) {
		this(context, null);
	}

	public DetectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(Color.RED);

		initPaint();

        // Falls back to display metrics when the shared instance is absent or its size is not
        // positive.
        if (CollectInfoInstance.getInstance() != null) {
            heightScreen = CollectInfoInstance.getInstance().getsHeight();
            widthScreen = CollectInfoInstance.getInstance().getsWidth();
        }
        if (heightScreen <= 0 || widthScreen <= 0) {
            Point screeSize = DisplayUtil.getScreenMetrics(context);
            heightScreen = screeSize.y;
            widthScreen = screeSize.x;
        }
	}

	public void initPaint() {
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setAlpha(50);
		mLinePaint.setAntiAlias(true);

		mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mAreaPaint.setColor(Color.WHITE);
		mAreaPaint.setStyle(Paint.Style.FILL);
		mAreaPaint.setAlpha(128);

		mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCornerPaint.setColor(Color.parseColor("#0788ca"));
		mLinePaint.setStyle(Paint.Style.STROKE);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// The rectangle spans the middle two thirds of the width, and its height is that width
		// divided by 0.618. Example: width 1080, height 1920 gives left 180, right 900, height
		// 720/0.618 ≈ 1165, top ≈ 377.5, bottom ≈ 1542.5.
		float left = 0.16666667F * getWidth();
		float right = getWidth() - left;
		float mid = (getWidth() - left - left) / 0.618F;
		float top = (getHeight() - mid) / 2;
		float bottom = getHeight() - top;


        // Rebuilt on every draw so it follows the current view size, which is why the allocation
        // warning is suppressed.
        mCenterRect = new RectF(left, top, right, bottom);
        canvas.drawRect(mCenterRect, mLinePaint);

		if (mCenterRect != null) {
			// 绘制中心区域以外的区域为半透明白色
			canvas.drawRect(0, 0, widthScreen, mCenterRect.top, mAreaPaint);
			canvas.drawRect(0, mCenterRect.bottom + 1, widthScreen, heightScreen, mAreaPaint);
			canvas.drawRect(0, mCenterRect.top, mCenterRect.left - 1, mCenterRect.bottom + 1, mAreaPaint);
			canvas.drawRect(mCenterRect.right + 1, mCenterRect.top, widthScreen, mCenterRect.bottom + 1, mAreaPaint);

			// 绘制四个角
			if (match) {
				mCornerPaint.setColor(Color.parseColor("#0788ca"));
			} else {
				mCornerPaint.setColor(Color.parseColor("#90EE90"));
			}

			// Each corner is a horizontal and a vertical bar, 60 by 15 canvas pixels, overlapping
			// at the corner point. The sizes are not scaled for screen density.
			canvas.drawRect(mCenterRect.left, mCenterRect.top, mCenterRect.left + 60, mCenterRect.top + 15, mCornerPaint);
			canvas.drawRect(mCenterRect.right - 60, mCenterRect.top, mCenterRect.right, mCenterRect.top + 15, mCornerPaint);
			canvas.drawRect(mCenterRect.left, mCenterRect.top, mCenterRect.left + 15, mCenterRect.top + 60, mCornerPaint);
			canvas.drawRect(mCenterRect.right - 15, mCenterRect.top, mCenterRect.right, mCenterRect.top + 60, mCornerPaint);
			canvas.drawRect(mCenterRect.left, mCenterRect.bottom - 15, mCenterRect.left + 60, mCenterRect.bottom, mCornerPaint);
			canvas.drawRect(mCenterRect.right - 60, mCenterRect.bottom - 15, mCenterRect.right, mCenterRect.bottom, mCornerPaint);
			canvas.drawRect(mCenterRect.left, mCenterRect.bottom - 60, mCenterRect.left + 15, mCenterRect.bottom, mCornerPaint);
			canvas.drawRect(mCenterRect.right - 15, mCenterRect.bottom - 60, mCenterRect.right, mCenterRect.bottom, mCornerPaint);

			paint.setColor(0xFF000FFF);

			paint.setStyle(Paint.Style.STROKE);

		}
	}

	/**
	 * show border
	 *
	 * @param isMatch match state, selects the corner color
	 */
	public void showBorder(boolean isMatch) {
		// postInvalidate may be called from a non-UI thread; the redraw then runs later on the UI
		// thread.
		match = isMatch;
		//UI thread
		postInvalidate();
	}
}
