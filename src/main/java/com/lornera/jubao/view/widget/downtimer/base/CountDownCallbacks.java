/*
 * Groups the two listener types taken by BaseCountDownTimerView's setters; neither declares any
 * method.
 */
package com.lornera.jubao.view.widget.downtimer.base;

public interface CountDownCallbacks {
    /**
     * 下降时钟滴答的回调
     */
    interface CountDownTickListener {
    }

    /**
     * 下计时结束的回调
     */
    interface CountDownFinishListener {
    }

}
