/*
 * Turns a BaseDialog into a full-width sheet anchored to the bottom of the screen, with the slide
 * popup animation. It passes the inflated view to the PopupClickListener, so the caller wires up
 * the controls.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.jubao.R;

public class BottomPopupWindow extends BaseDialog {

    private final PopupClickListener listener;

    public BottomPopupWindow(Context context, int layoutId, PopupClickListener listener) {
        super(context, layoutId);
        this.listener = listener;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * The caller's listener gets this dialog and the root view. With a null listener, the view is
     * left unwired.
     */
    @Override
    public void initViews(View v) {
        if (listener != null) {
            listener.onPopupClick(this, v);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.animationSlidePopupWindow;
    }

    public static interface PopupClickListener {

        void onPopupClick(BottomPopupWindow dialog, View v);
    }
}
