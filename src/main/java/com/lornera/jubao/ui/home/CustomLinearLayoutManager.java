/*
 * LinearLayoutManager whose vertical scrolling can be switched off with setScrollEnabled and stays
 * off until it is enabled again.
 */
package com.lornera.jubao.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean condition) {
        this.scrollEnabled = condition;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the superclass must allow scrolling, so a horizontal manager never
        // scrolls vertically even when enabled.
        return scrollEnabled && super.canScrollVertically();
    }
}
