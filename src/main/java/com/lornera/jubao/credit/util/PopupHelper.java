/*
 * Shows a layout in a PopupWindow sized to the whole screen, anchored bottom-center in the parent,
 * with a fade animation and a translucent dark background. It is focusable and closes on outside
 * touches. The window is kept in a public static field so other code can reach it, for example to
 * dismiss it.
 */
package com.lornera.jubao.credit.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

public class PopupHelper {

    /**
     * Each show call replaces this reference.
     */
    public static PopupWindow popupWindow;
    public static void show(ViewGroup parent, View layout) {
        int wscreen = CommonUtil.getScreenWidth();
        int hscreen = CommonUtil.getScreenHeight();
        popupWindow = new PopupWindow(layout, wscreen, hscreen);
        popupWindow.setAnimationStyle(R.style.AnimFade);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Black with alpha 0x30, about 19% opacity.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }



}
