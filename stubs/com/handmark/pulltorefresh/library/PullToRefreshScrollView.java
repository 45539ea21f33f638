/*
 * Stand-in for Android-PullToRefresh PullToRefreshScrollView: a pull-to-refresh ScrollView (members
 * the app calls). Written for this build. ScrollListener is this app's own addition to the library:
 * it is told each time the inner ScrollView scrolls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface ScrollListener {
        void onScroll();
    }

    private ScrollListener mScrollListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    public void setScrollListener(ScrollListener listener) {
        this.mScrollListener = listener;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mScrollListener != null) mScrollListener.onScroll();
            }
        };
        // This stub gives the inner view a freshly generated id, where the library gives it a
        // fixed scrollview resource id.
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // With no child view this stub answers true, where the library answers false.
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}
