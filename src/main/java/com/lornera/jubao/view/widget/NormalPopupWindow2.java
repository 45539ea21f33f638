package com.lornera.jubao.view.widget;

import android.view.View;

/**
 * The drop-down menu window of the monthly bill and reward screens: a NormalPopupWindow around
 * the given list view.
 */
public class NormalPopupWindow2 extends NormalPopupWindow {

    public NormalPopupWindow2(View contentView) {
        super(contentView);
    }
}
