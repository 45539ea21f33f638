package com.lornera.jubao.control.listener;

import com.lornera.jubao.view.wheel.WheelView;

/**
 * Wheel scrolling listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel view is scrolled
 * The onScrollingFinished() method is called when the wheel view scrolling ends
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
