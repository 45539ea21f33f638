/*
 * Vertical LinearLayout whose child 0 is a header TextView added in the constructor; child 1 is
 * the scrollable content. onInterceptTouchEvent claims a gesture only when the content is at its
 * top and the finger moves down past the touch slop. onTouchEvent then updates the header and, on
 * a release beyond refreshDistance, calls the listener; the view stays refreshing until
 * onHeaderRefreshComplete.
 */
package com.lornera.jubao.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.control.listener.OnRefreshListener;
import com.lornera.jubao.R;

/**
 * 下拉刷新容器: 内容在顶部时下拉超过一定距离松开即刷新, 刷新完成后调用 onHeaderRefreshComplete.
 * 内容里有横向翻页的图片时, setVPControl 给出页数, 横向拖动不被当作下拉.
 */
public class PullToRefreshView extends LinearLayout {

	private OnRefreshListener listener;
	private TextView header;
	private int pageCount;
	private float downX;
	private float downY;
	private boolean pulling;
	private boolean refreshing;
	private final int touchSlop;
	private final int refreshDistance;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels; for example, 180 px at density 3.0.
		refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setText(R.string.pull_to_refresh_pull_label);
		header.setVisibility(GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setData(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 内容里横向翻页的页数 */
	public void setVPControl(int pageCount) {
		this.pageCount = pageCount;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private boolean contentAtTop() {
		// Index 1 because the header was inserted at 0; with no content the view counts as at top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// canScrollVertically(-1) is false when the content cannot scroll further up, that is,
		// when it is at its top.
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = ev.getY() - downY;
			// With paged content, any move wider than it is downward goes to the children: dx 40,
			// dy 10 returns false. Upward moves always do too, since dx >= 0 > dy.
			if (pageCount > 0 && dx > dy) {
				return false;
			}
			// refreshing blocks a second pull while one is under way.
			if (!refreshing && dy > touchSlop && dy > dx && contentAtTop()) {
				pulling = true;
				// Returning true routes the rest of the gesture to onTouchEvent.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return super.onTouchEvent(ev);
		}
		// Measured from the ACTION_DOWN point, so the slop already travelled counts toward
		// refreshDistance.
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(VISIBLE);
			header.setText(dy > refreshDistance ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Without a listener, a long pull only hides the header, and refreshing stays false.
			if (dy > refreshDistance && listener != null) {
				refreshing = true;
				header.setText(R.string.refreshing_label);
				listener.onRefresh();
			} else {
				header.setVisibility(GONE);
			}
			break;
		default:
			break;
		}
		// Every event of a pull is consumed, so the content sees none of them.
		return true;
	}
}
