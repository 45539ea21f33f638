/*
 * Plugs a RecyclerView into the pull-to-refresh base class as its refreshable view, pulling
 * vertically. The base class calls isReadyForPullStart and isReadyForPullEnd to decide whether a
 * pull may begin at the top or bottom, and both delegate to scroll-edge checks in ViewUtil2.
 * Subclasses can override createRecyclerView to supply their own RecyclerView.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.util.ViewUtil2;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		// The base class obtains its content view here, and this hands the choice to
		// createRecyclerView.
		return createRecyclerView(context, attrs);
	}

	protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
		// Passing attrs lets XML attributes given to the pull view also reach the RecyclerView.
		return new RecyclerView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return ViewUtil2.isScrolledToTop(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return ViewUtil2.isScrolledToBottom(getRefreshableView());
	}

	@Override
	public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

}
