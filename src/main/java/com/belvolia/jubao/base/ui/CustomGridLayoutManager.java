/*
 * A grid layout manager whose vertical scrolling a caller can switch off through setScrollEnabled;
 * scrolling starts enabled.
 */
package com.belvolia.jubao.base.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager whose vertical scrolling can be switched off.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base answer must hold, so enabling the flag never makes a
        // horizontal grid scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
