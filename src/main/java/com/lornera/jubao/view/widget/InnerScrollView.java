/*
 * Lets a scroll view nested inside another scrolling parent keep vertical drags to itself until
 * its content reaches the top or bottom edge. At that point it hands the gesture back to the
 * parent.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Y of the previous down or move event, compared with the current one to tell drag direction.
	 */
	private float lastY = 0;

	public boolean onTouchEvent(MotionEvent ev) {
		// Computed before lastY is updated, so a smaller y than last means the finger is moving
		// up.
		boolean isUp = ev.getY() < lastY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			lastY = ev.getY();
			// 滑到边缘时交给父容器处理
			if ((isAtBottom() && isUp) || (isAtTop() && !isUp)) {
				requestDisallowInterceptTouchEvent(false);
				return false;
			} else {
				// Away from an edge, the parents are told not to intercept, so this view keeps the
				// drag.
				requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Released on lift or cancel so the next gesture starts with the parent free to
			// intercept.
			requestDisallowInterceptTouchEvent(false);
			super.onTouchEvent(ev);
			return false;
		default:
			break;
		}
		super.onTouchEvent(ev);
		performClick();
		return true;
	}

	public boolean performClick() {
		super.performClick();
		return true;
	}

	private boolean isAtBottom() {
		// True once visible height plus scroll offset reaches the child's height, e.g. 800 + 1200
		// >= 2000.
		return (this.getHeight() + this.getScrollY()) >= this.getChildAt(0)
				.getMeasuredHeight();
	}

	private boolean isAtTop() {
		return this.getScrollY() == 0;
	}

}
