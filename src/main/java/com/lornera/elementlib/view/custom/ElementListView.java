/*
 * A pull-to-refresh ListView. The constructor asks the subclass for the header views, adds the
 * header and hides it with a negative top padding equal to its measured height. onTouchEvent
 * follows a drag that starts at the top of the list. It moves the header down by half the finger
 * distance and switches between the pull and release states. Lifting the finger in the release
 * state starts the refreshing state and calls the listener. The caller must then call
 * onRefreshComplete to return to idle and hide the header.
 */
package com.lornera.elementlib.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.elementlib.control.listener.OnRefreshListener;

/**
 * 下拉刷新列表. 子类在 {@link #setHeaderView()} 里给出头部的各个 view.
 */
public abstract class ElementListView extends ListView {

	/**
	 * While in STATE_REFRESHING, onTouchEvent stops tracking drags until onRefreshComplete resets
	 * the state.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/** 头部整体 */
	protected LinearLayout mRefreshViewContainer;
	/** 头部内容 */
	protected LinearLayout mRefreshView;
	/** 提示文字 */
	protected TextView mRefreshViewText;
	/** 箭头 */
	protected ImageView mArrow;
	/** 刷新进度 */
	protected ProgressBar mRefreshViewProgress;

	private OnRefreshListener onRefreshListener;

	private int arrowResId;
	private int pullLabelId;
	private int releaseLabelId;
	private int refreshingLabelId;

	private int state = STATE_IDLE;
	/**
	 * A value of -1 means no drag is being tracked.
	 */
	private float downY = -1;
	private int headerHeight;

	public ElementListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This runs inside the super constructor, before any subclass field initialisers. So the
		// views must be stored in the protected header fields declared here.
		setHeaderView();
		if (mRefreshViewContainer != null) {
			addHeaderView(mRefreshViewContainer, null, false);
			// Measuring with UNSPECIFIED gives the header's natural height before layout. For a 60
			// px header, the padding becomes -60, which pushes it fully out of view.
			mRefreshViewContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = mRefreshViewContainer.getMeasuredHeight();
			setHeaderPadding(-headerHeight);
		}
	}

	/**
	 * 设置头部布局 (mRefreshViewContainer 及其内部 view)
	 */
	protected abstract void setHeaderView();

	/**
	 * 设置箭头图片和提示文字
	 */
	public void init(int arrowResId, int pullLabelId, int releaseLabelId, int refreshingLabelId) {
		this.arrowResId = arrowResId;
		this.pullLabelId = pullLabelId;
		this.releaseLabelId = releaseLabelId;
		this.refreshingLabelId = refreshingLabelId;
		// A resource id of 0 means none was given; setLabel skips 0 the same way.
		if (mArrow != null && arrowResId != 0) {
			mArrow.setImageResource(arrowResId);
		}
		setLabel(pullLabelId);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * 刷新完成, 收起头部
	 */
	public void onRefreshComplete() {
		state = STATE_IDLE;
		if (mRefreshViewProgress != null) {
			mRefreshViewProgress.setVisibility(View.GONE);
		}
		if (mArrow != null) {
			mArrow.setVisibility(View.VISIBLE);
		}
		setLabel(pullLabelId);
		setHeaderPadding(-headerHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshViewContainer != null && state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only when the first row, which is the header, is visible.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the list starts counting from the point where it
				// reaches the top.
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				if (downY >= 0) {
					// Example with headerHeight 60: a 100 px move gives pull 50 and padding -10,
					// which is PULL. A 240 px move gives pull 120 and padding 60, which is
					// RELEASE.
					int pull = (int) ((ev.getY() - downY) / 2);
					if (pull > 0) {
						setHeaderPadding(pull - headerHeight);
						int newState = pull >= headerHeight ? STATE_RELEASE : STATE_PULL;
						// The label is set only when the state changes, not on every move.
						if (newState != state) {
							state = newState;
							setLabel(state == STATE_RELEASE ? releaseLabelId : pullLabelId);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				// Release starts a refresh, pull snaps the header back, and idle does nothing.
				if (state == STATE_RELEASE) {
					prepareForRefresh();
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else if (state == STATE_PULL) {
					onRefreshComplete();
				}
				break;
			}
		}
		// ListView still receives every event so it can scroll, including while refreshing.
		return super.onTouchEvent(ev);
	}

	/** 进入刷新状态 */
	private void prepareForRefresh() {
		state = STATE_REFRESHING;
		// Padding 0 keeps the header shown at its natural height while the refresh runs.
		setHeaderPadding(0);
		if (mArrow != null) {
			mArrow.setVisibility(View.GONE);
		}
		if (mRefreshViewProgress != null) {
			mRefreshViewProgress.setVisibility(View.VISIBLE);
		}
		setLabel(refreshingLabelId);
	}

	private void setLabel(int resId) {
		if (mRefreshViewText != null && resId != 0) {
			mRefreshViewText.setText(resId);
		}
	}

	private void setHeaderPadding(int top) {
		if (mRefreshViewContainer != null) {
			// Only the top padding changes; the other three sides keep their current values.
			mRefreshViewContainer.setPadding(mRefreshViewContainer.getPaddingLeft(), top,
					mRefreshViewContainer.getPaddingRight(), mRefreshViewContainer.getPaddingBottom());
		}
	}
}
