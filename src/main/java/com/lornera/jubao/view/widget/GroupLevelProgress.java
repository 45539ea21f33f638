/*
 * Draws a horizontally scrollable level track: a grey bar with a start marker, five level icons
 * and an end marker, and a red bar showing progress. setLevelData stores the thresholds and the
 * current level, works out where the red bar ends, and scrolls the highest reached icon to the
 * centre. Dragging scrolls by hand within bounds. On release, a tap near an icon reports its index
 * to the listener; otherwise the Scroller, driven by computeScroll, animates back to the icon
 * nearest the screen centre. Each icon's image depends on whether its level is reached and whether
 * it sits at the centre.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.event.OnValueListener;

public class GroupLevelProgress extends View {
	private float downX, downY;
	private Paint paint = new Paint();
	private int screenWidth, levelSpacing, contentWidth, barHeight,
			progressEnd;
	private int[] disabledIcons, activeIcons, focusIcons, disabledFocusIcons,
			levelX;
	private int currentLevel;
	private Integer[] levelValues;
	private Scroller scroller;
	private OnValueListener labelListener;

	/**
	 * All geometry comes from the screen width, with one spacing equal to screenWidth / 3.6. On a
	 * 1080 px screen, the spacing is 300, contentWidth is 2280 and the red bar first ends at 240,
	 * the start marker.
	 */
	public GroupLevelProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		screenWidth = CommonUtil.getScreenWidth();
		levelSpacing = (int) (screenWidth / 3.6);
		contentWidth = (int) (screenWidth / 3.6 * 7.6);
		barHeight = CommonUtil.dpToPx(10.0F);
		progressEnd = (int) (0.8 * levelSpacing);
		scroller = new Scroller(context);

		initIcons();
		initLabelPositions();
	}

	private void initIcons() {
		activeIcons = new int[] { R.drawable.icon_group_active_level1,
				R.drawable.icon_group_active_level2,
				R.drawable.icon_group_active_level3,
				R.drawable.icon_group_active_level4,
				R.drawable.icon_group_active_level5 };
		disabledIcons = new int[] { R.drawable.icon_group_disable_level1,
				R.drawable.icon_group_disable_level2,
				R.drawable.icon_group_disable_level3,
				R.drawable.icon_group_disable_level4,
				R.drawable.icon_group_disable_level5 };
		focusIcons = new int[] { R.drawable.icon_group_focus_level1,
				R.drawable.icon_group_focus_level2,
				R.drawable.icon_group_focus_level3,
				R.drawable.icon_group_focus_level4,
				R.drawable.icon_group_focus_level5 };
		disabledFocusIcons = new int[] { R.drawable.icon_group_disable_focus_level1,
				R.drawable.icon_group_disable_focus_level2,
				R.drawable.icon_group_disable_focus_level3,
				R.drawable.icon_group_disable_focus_level4,
				R.drawable.icon_group_disable_focus_level5 };
	}

	private void drawBaseLine(Canvas canvas) {
		// 绘制底层的灰色
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ContextCompat.getColor(this.getContext(),
				R.color.primary_bg_gray_thick));
		// 方法getHeight() 一定要让getHeight()尽早执行，构造方法中执行不起任何作用。
		int hh = this.getHeight() / 2;
		// The grey bar ends about 6.8 spacings in, where the end marker is drawn.
		int w = contentWidth - (int) (levelSpacing * 0.8);
		canvas.drawRect(0, hh - barHeight / 2, w, hh + barHeight / 2, paint);
	}

	private void drawProgress(Canvas canvas, int displayWidth) {
		// 底层的灰色上绘制红色的进度线条
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		int hh = this.getHeight() / 2;
		canvas.drawRect(0, hh - barHeight / 2, displayWidth, hh + barHeight / 2,
				paint);
	}

	private boolean onLabelTapped(MotionEvent e) {

		int labelIndex = getLabelIndexAt(e.getX(), e.getY());
		if (labelIndex < 0) {
			return false;
		}
		if (labelListener != null) {
			labelListener.onSelected(labelIndex);
		}
		return true;
	}

	private void initLabelPositions() {
		levelX = new int[5];
		for (int i = 0; i < levelX.length; i++) {
			// Icon i is centred at 1.8 + i spacings, one spacing after the start marker; with a
			// spacing of 300 the centres are 540, 840, 1140, 1440 and 1740.
			levelX[i] = (int) (levelSpacing * 1.8) + levelSpacing * i;
		}
	}

	private void drawLevelIcons(Canvas canvas) {
		Resources res = getResources();
		int hh = this.getHeight();
		// 画起点图标
		Bitmap bitmap = BitmapFactory.decodeResource(res,
				R.drawable.icon_group_level_start);
		canvas.drawBitmap(bitmap, (int) (levelSpacing * 0.8 - bitmap.getWidth()
				/ 2), hh / 2 - bitmap.getHeight() / 2, paint);
		// 画最终的等级图标
		bitmap = BitmapFactory.decodeResource(res,
				R.drawable.icon_group_level_end);
		canvas.drawBitmap(bitmap, (int) (levelSpacing * 6.8 - bitmap.getWidth()
				/ 2), hh / 2 - bitmap.getHeight() / 2, paint);

		// 画各个等级图标
		for (int i = 0; i < 5; i++) {
			bitmap = BitmapFactory.decodeResource(res, getIconRes(i));
			int x = (int) (1.8 * levelSpacing + levelSpacing * i
					- bitmap.getWidth() / 2);
			int y = hh / 2 - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}

	private boolean isReached(int level) {
		// 当前等级是否达到
		return level + 1 <= currentLevel;
	}

	private int getIconRes(int level) {
		// The focused icon is the one nearest the screen centre, so images change as the track
		// scrolls.
		int focusIndex = getFocusLabelIndex();
		if (focusIndex == level) {
			return isReached(level) ? focusIcons[level]
					: disabledFocusIcons[level];
		} else {
			return isReached(level) ? activeIcons[level] : disabledIcons[level];
		}
	}

	private void drawLabels(Canvas canvas) {
		paint.setColor(Color.GRAY);
		paint.setTextSize(CommonUtil.dpToPx(12.0F));
		// y值的固定值
		int y = getHeight() - CommonUtil.dpToPx(14.0F);
		canvas.drawText("团队起点", (int) (levelSpacing * 0.8)
				- CommonUtil.dpToPx(22.0F), y, paint);
		canvas.drawText("已到最高等级啦", (int) (6.8 * levelSpacing)
				- CommonUtil.dpToPx(40.0F), y, paint);
		if (levelValues != null && levelValues.length >= 2) {
			// Thresholds are drawn from index 1 at 0.8 + i spacings, which puts levelValues[i]
			// under icon i − 1; the start value at index 0 is not drawn.
			for (int i = 1; i < levelValues.length; i++) {
				int x = (int) (levelSpacing * 0.8) + levelSpacing * i
						- CommonUtil.dpToPx(15.0F);
				canvas.drawText(
						CommonUtil.toWanString(String.valueOf(levelValues[i])),
						x, y, paint);
			}
		}
	}

	private int getFocusLabelIndex() {
		int offsetX = this.getScrollX();
		// The view x under the screen centre is half the screen width plus the scroll offset.
		int centerX = screenWidth / 2 + offsetX;
		for (int i = 0; i < 5; i++) {
			// Each icon claims half a spacing on either side; if no icon matches, index 0 is
			// returned.
			boolean inRange = Math.abs(centerX - levelX[i]) <= levelSpacing / 2;
			if (inRange) {
				return i;
			}
		}
		return 0;
	}

	public int getLabelIndexAt(float x, float y) {
		int offsetX = this.getScrollX();
		// A hit must fall within 20 px of the vertical centre and within 20 px of an icon x minus
		// the scroll offset; a miss returns −1.
		if (Math.abs(this.getHeight() / 2 - (int) y) <= 20) {
			for (int i = 0; i < 5; i++) {
				if (Math.abs((levelX[i] - offsetX) - (int) x) <= 20) {
					return i;
				}
			}
		}
		return -1;
	}

	public void scrollToLabel(int index) {
		int startX = this.getScrollX();
		// The target puts icon index at the screen centre; with a spacing of 300 on a 1080 px
		// screen, index 0 gives 540 − 540 = 0.
		int finalX = levelX[index] - screenWidth / 2; // 返回一个中心坐标位置
		// The scroll only advances as computeScroll runs on each redraw, which invalidate starts.
		scroller.startScroll(startX, 0, finalX - startX, 0);
		this.invalidate();

		if (labelListener != null)
			labelListener.onUnselected(index);
	}

	public void setLevelData(Integer[] levelValues, int totalPersonCount,
			int currentLevel) {
		// Six thresholds are needed, because index currentLevel + 1 is read for levels up to 4; a
		// null or shorter array is ignored.
		if (levelValues == null || levelValues.length < 6)
			return;
		this.levelValues = levelValues;
		this.currentLevel = currentLevel;

		// At level 5 or above, the red bar runs to the end marker.
		if (currentLevel >= 5) {
			progressEnd = (int) (6.8 * levelSpacing);
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_group_active_level1);
			int iconWidthHalf = bmp.getWidth() / 2;
			int delta = levelValues[currentLevel + 1] - levelValues[currentLevel];
			// 当前等级区间内的进度比例
			float ratio = (float) (totalPersonCount - levelValues[currentLevel])
					/ delta;
			// The bar starts at the right edge of the last reached marker and covers the given
			// fraction of the rest of the spacing. With spacing 300, icon width 60, level 1,
			// thresholds 10 and 30 and 20 people, the ratio is 0.5 and the end is 240 + 300 + 30 +
			// 270 × 0.5 = 705.
			progressEnd = (int) (0.8 * levelSpacing + levelSpacing
					* currentLevel + iconWidthHalf + (levelSpacing - iconWidthHalf)
					* ratio);
		}

		// Centres the highest reached icon (index currentLevel − 1); level 0 leaves the scroll
		// unchanged.
		if (currentLevel < 6 && currentLevel > 0)
			scrollToLabel(currentLevel - 1);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// This returns true only while a scroll animation runs, so redrawing stops when it ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制底色，横线矩形
		drawBaseLine(canvas);
		// 绘制底层的灰色上绘制的红色进度线条
		drawProgress(canvas, progressEnd);
		// 画各个等级图标
		drawLevelIcons(canvas);
		// 绘制起点和最终的中文
		drawLabels(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is fixed at 6.8 spacings whatever the parent offers, which is 2040 px on a
		// 1080 px screen.
		int measuredWidth = (int) (screenWidth / 3.6f * 6.8f);
		this.setMeasuredDimension(measuredWidth, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Takes the gesture from the parent at once; ACTION_MOVE gives it back when the drag is
		// more vertical than horizontal, so a vertically scrolling parent still works.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Raw screen coordinates are used so that the view's own scrolling does not shift the
			// reference point.
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (onLabelTapped(event)) {
				performClick();
				break;
			}
			// 未点中图标时与取消相同，滚回居中的等级
		}
		case MotionEvent.ACTION_CANCEL: {
			// 取消时返回一个中心坐标
			scrollToLabel(getFocusLabelIndex());
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float currentX = event.getRawX();
			float currentY = event.getRawY();
			int xDelta = (int) (currentX - downX);
			int yDetlta = (int) (currentY - downY);

			if (Math.abs(xDelta) < Math.abs(yDetlta)) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}

			int sx = this.getScrollX();
			// moved is positive when the finger goes left. Dragging right at the left edge clamps
			// the scroll to 0, and dragging left at the right edge clamps it to contentWidth −
			// screenWidth, which is 1200 on a 1080 px screen. downX moves on only during free
			// scrolling.
			int moved = (int) (downX - currentX);
			// 第一组内部的滑动
			if (sx <= 0 && moved < 0) {
				this.scrollTo(0, 0);
				// 最后一组内部的滑动
			} else if ((sx + screenWidth) >= contentWidth && moved > 0) {
				this.scrollTo(contentWidth - screenWidth, 0);
			} else {
				this.scrollBy(moved, 0);
				downX = currentX;
			}
			break;
		}
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public void setOnLabelChangedListener(OnValueListener listener) {
		this.labelListener = listener;
	}
}
