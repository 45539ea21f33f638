/*
 * Stand-in for Android-PullToRefresh PullToRefreshAdapterViewBase: the AdapterView members the app
 * calls on a pull-to-refresh list or grid (adapter, item clicks, empty view). Written for this build.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lets list and grid pull-to-refresh views decide when a pull may start. The start counts as ready
 * when the adapter is missing or empty, or when the first row sits at the top padding. The end
 * counts as ready when the last row reaches the bottom padding.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setEmptyView(View newEmptyView) {
        if (newEmptyView != null) {
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(newEmptyView);
            getRefreshableViewWrapper().addView(newEmptyView);
        }
        getRefreshableView().setEmptyView(newEmptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        if (view.getAdapter() == null || view.getAdapter().isEmpty()) return true;
        if (view.getFirstVisiblePosition() > 0) return false;
        View first = view.getChildAt(0);
        return first == null || first.getTop() >= view.getPaddingTop() - 1;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        if (view.getAdapter() == null || view.getAdapter().isEmpty()) return true;
        int lastIndex = view.getCount() - 1;
        if (view.getLastVisiblePosition() < lastIndex) return false;
        View last = view.getChildAt(view.getChildCount() - 1);
        return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom() + 1;
    }
}
