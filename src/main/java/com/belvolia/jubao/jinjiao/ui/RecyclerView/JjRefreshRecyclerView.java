/*
 * Wraps a RecyclerView in the pull-to-refresh base so it can be pulled vertically from either end.
 * The base asks the two readiness checks whether the list sits at its top or bottom, and both
 * delegate to RecyclerViewHelper's scroll-offset tests.
 */
package com.belvolia.jubao.jinjiao.ui.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class JjRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public JjRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JjRefreshRecyclerView(Context context) {
        super(context);
    }

    public JjRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public JjRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }
    /**
     * Delegates to createRecyclerView so a subclass can supply its own RecyclerView without
     * overriding the base's hook.
     */
    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {

        return createRecyclerView(context, attrs);
    }

    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {

        return new RecyclerView(context, attrs);
    }

    // true when the list is scrolled to the top
    @Override
    protected boolean isReadyForPullStart() {
        return RecyclerViewHelper.isAtTop(getRefreshableView());
    }

    // true when the list is scrolled to the bottom
    @Override
    protected boolean isReadyForPullEnd() {
        return RecyclerViewHelper.isAtBottom(getRefreshableView());
    }


    /**
     * Vertical, matching the vertical scroll measures that both readiness checks use.
     */
    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
