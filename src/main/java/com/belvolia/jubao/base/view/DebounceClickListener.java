/*
 * Click listener that forwards a click to onDebounceClick only when more than 2000 ms of
 * wall-clock time have passed since the last forwarded click.
 */
package com.belvolia.jubao.base.view;

import android.view.View;

import java.util.Calendar;

public abstract class DebounceClickListener implements View.OnClickListener {
    /**
     * 默认按钮不重复点击间隔时间，单位毫秒
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * 上一点击事件发生时间
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        // Example: accepted at t=10000 ms; a click at 11500 ms or at exactly 12000 ms is dropped,
        // and one at 12001 ms passes. lastClickTime starts at 0, so the first click passes.
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
            onDebounceClick(v);
        }
    }

    public abstract void onDebounceClick(View v);
}
