/*
 * Popup window that every constructor sets up the same way: focusable, with a translucent black
 * backdrop, closable by an outside touch, laid out MATCH_PARENT in both directions, and animated
 * with the platform dialog style. The content-view constructor also dismisses the popup when the
 * content view itself is clicked.
 */
package com.belvolia.jubao.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class NormalPopupWindow extends PopupWindow {
    public NormalPopupWindow() {
        super();
        initNormalWindow();
    }

    public NormalPopupWindow(Context context) {
        super(context);
        initNormalWindow();
    }

    public NormalPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNormalWindow();
    }

    public NormalPopupWindow(Context context, boolean focusable) {
        super(context);
        initNormalWindow();
        // Called after initNormalWindow so the caller's value overrides the focusable true set
        // there.
        setFocusable(focusable);
    }

    public NormalPopupWindow(View contentView) {
        super(contentView);
        // The listener is on the content view itself. A tap on a child that handles its own clicks
        // does not reach it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initNormalWindow();
    }

    private void initNormalWindow() {
        setFocusable(true);
        // Alpha 176 out of 255 gives black at about 69% opacity.
        setBackgroundDrawable(new ColorDrawable(Color.argb(176, 0, 0, 0)));
        setOutsideTouchable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }


}
