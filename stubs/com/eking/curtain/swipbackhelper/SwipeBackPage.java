/*
 * Stand-in for the curtain UI kit's swipe-back page settings
 * (com.eking.curtain.swipbackhelper.SwipeBackPage): whether an activity can be closed by a swipe
 * from its left edge, and how wide that edge is (a share of the width).
 */
package com.eking.curtain.swipbackhelper;

public class SwipeBackPage {

    private float swipeEdgePercent = 0.1f;
    private boolean swipeBackEnable = true;

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        swipeEdgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public float getSwipeEdgePercent() {
        return swipeEdgePercent;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }
}
