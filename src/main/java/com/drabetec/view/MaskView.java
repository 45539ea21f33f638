/*
 * Draws a fixed guide rectangle over the image shown by this view: the image is drawn first, then
 * the rectangle outline, a translucent white veil outside it, and blue corner brackets. The
 * rectangle's position comes only from the screen size read in the constructor, not from the
 * view's own bounds. setCenterRect stores a rectangle and requests a redraw.
 */
package com.drabetec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.util.DisplayUtil;

@SuppressLint("DrawAllocation")
public class MaskView extends ImageView {
	private Paint mAreaPaint, mLinePaint;
    private Rect mCenterRect=null;
    private Paint mCornerPaint;

    int heightScreen;
    int widthScreen;

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaint();

        if (CollectInfoInstance.getInstance() != null) {
            heightScreen = CollectInfoInstance.getInstance().getsHeight();
            widthScreen = CollectInfoInstance.getInstance().getsWidth();
        }
        // Falls back to display metrics when the shared instance is absent or reports a
        // non-positive size.
        if (heightScreen <= 0 || widthScreen <= 0) {
            Point screeSize = DisplayUtil.getScreenMetrics(context);
            heightScreen = screeSize.y;
            widthScreen = screeSize.x;
        }

	}

	private void initPaint() {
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

	public void clearCenterRect(Rect rect) {
		this.mCenterRect = null;
	}

	public void setCenterRect(Rect rect) {
		this.mCenterRect = rect;
		// Schedules a redraw, which may be requested from any thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first so the mask lies on top of it.
		super.onDraw(canvas);

        // The rectangle runs from 25% to 75% of the screen height, and its width is 0.32 of the
        // screen height, centered horizontally. Example: 1080x1920 gives top 480, bottom 1440,
        // width 614.4, left (1080-614.4)/2 = 232, right (int)(232+614.4) = 846.
        int top = (int) (heightScreen * 0.25);
        int bottom = (int) (heightScreen * 0.75);


        int left = (int) ((widthScreen - heightScreen * 0.32) / 2);
        int right = (int) (left + heightScreen * 0.32);

		// Recomputed on every draw, replacing any rectangle passed to setCenterRect.
		mCenterRect = new Rect(left, top, right, bottom);
		canvas.drawRect(mCenterRect, mLinePaint);

		// The veil bands stop one pixel short of the rectangle's sides, leaving the outline
		// uncovered.
		if (mCenterRect != null) {
			// 绘制中心区域以外的区域为半透明白色
			//上
			canvas.drawRect(0, 0, widthScreen, mCenterRect.top, mAreaPaint);
			//下
			canvas.drawRect(0, mCenterRect.bottom + 1, widthScreen, heightScreen, mAreaPaint);
			//左
			canvas.drawRect(0, mCenterRect.top, mCenterRect.left - 1, mCenterRect.bottom + 1, mAreaPaint);
			//右
			canvas.drawRect(mCenterRect.right + 1, mCenterRect.top, widthScreen, mCenterRect.bottom + 1, mAreaPaint);

			// 绘制四个角
			canvas.drawRect(mCenterRect.left, mCenterRect.top, mCenterRect.left + 40, mCenterRect.top + 10, mCornerPaint);
			// Corner brackets are pairs of 40 by 10 pixel bars, one horizontal and one vertical,
			// overlapping at each corner.
			canvas.drawRect(mCenterRect.right - 40, mCenterRect.top, mCenterRect.right, mCenterRect.top + 10, mCornerPaint);
			canvas.drawRect(mCenterRect.left, mCenterRect.top, mCenterRect.left + 10, mCenterRect.top + 40, mCornerPaint);
			canvas.drawRect(mCenterRect.right - 10, mCenterRect.top, mCenterRect.right, mCenterRect.top + 40, mCornerPaint);
			canvas.drawRect(mCenterRect.left, mCenterRect.bottom - 10, mCenterRect.left + 40, mCenterRect.bottom, mCornerPaint);
			canvas.drawRect(mCenterRect.right - 40, mCenterRect.bottom - 10, mCenterRect.right, mCenterRect.bottom, mCornerPaint);
			canvas.drawRect(mCenterRect.left, mCenterRect.bottom - 40, mCenterRect.left + 10, mCenterRect.bottom, mCornerPaint);
			canvas.drawRect(mCenterRect.right - 10, mCenterRect.bottom - 40, mCenterRect.right, mCenterRect.bottom, mCornerPaint);
		}
	}
}
