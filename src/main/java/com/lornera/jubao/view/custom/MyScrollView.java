package com.lornera.jubao.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lornera.jubao.control.listener.OnScrollStopListener;

/**
 * ScrollView that tells its listener when scrolling reaches the bottom (within the given distance)
 * or the top. Written from its callers (MyInvestActivity, MyOrderActivity, NoteActivity).
 */
public class MyScrollView extends ScrollView {

	private int bottomDistance;
	private OnScrollStopListener listener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param bottomDistance distance in px from the end at which the bottom counts as reached
	 * @param listener told of the bottom and the top
	 */
	public void initData(int bottomDistance, OnScrollStopListener listener) {
		this.bottomDistance = bottomDistance;
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null || getChildCount() == 0) {
			return;
		}
		int end = getChildAt(0).getMeasuredHeight() - getHeight();
		if (t > oldt && t >= end - bottomDistance) {
			listener.onMoveToBottom();
		} else if (t < oldt && t <= 0) {
			listener.onMoveToTop();
		}
	}
}
