package com.belvolia.jubao.jinjiao.ui.RecyclerView;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * Helper methods for switching the 'Pull From End' feature and for checking
 * the scroll position of a RecyclerView.
 */
public class RecyclerViewHelper {


    /**
     * Disable the 'Pull From End' feature. The Mode is set to PULL_FROM_START
     * if it is currently BOTH, and to DISABLED if it is currently PULL_FROM_END.
     *
     * @param refreshView - PullToRefreshBase to change the mode of.
     */
    public static void disablePullFromEnd(PullToRefreshBase refreshView) {
        // The mode is read once, so the second check tests the original mode. One call never moves
        // BOTH all the way to DISABLED. PULL_FROM_START and DISABLED are left unchanged.
        final Mode mode = refreshView.getMode();
        if (mode.equals(Mode.BOTH)) {
            refreshView.setMode(Mode.PULL_FROM_START);
        }
        if(mode.equals(Mode.PULL_FROM_END)){
            refreshView.setMode(Mode.DISABLED);
        }
    }

    /**
     * Enable the 'Pull From End' feature. The Mode is set to PULL_FROM_END
     * if it is currently DISABLED, and to BOTH if it is currently PULL_FROM_START.
     *
     * @param refreshView - PullToRefreshBase to change the mode of.
     */
    public static void enablePullFromEnd(PullToRefreshBase refreshView) {
        // The mode is read once for the same reason. BOTH and PULL_FROM_END are left unchanged.
        final Mode mode = refreshView.getMode();
        if (mode.equals(Mode.DISABLED)) {
            refreshView.setMode(Mode.PULL_FROM_END);
        }
        if(mode.equals(Mode.PULL_FROM_START)){
            refreshView.setMode(Mode.BOTH);
        }

    }

    /**
     * Works out whether the list is scrolled to the bottom or not.
     *
     * @param recyclerView - RecyclerView
     * @return <code>true</code> if the list is scrolled to the bottom
     */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        // The visible extent plus the offset reaching the full range means the last pixel is on
        // screen. For example, 800 + 1200 >= 2000 gives true.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Works out whether the list is scrolled to the top or not.
     *
     * @param recyclerView - RecyclerView
     * @return <code>true</code> if the list is scrolled to the top
     */
    public static boolean isAtTop(RecyclerView recyclerView) {
        // Any non-positive offset counts as the top. When the content fits on screen, both this
        // and isAtBottom return true.
        return recyclerView.computeVerticalScrollOffset() <= 0;
    }
}
