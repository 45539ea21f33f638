/*
 * Presets a PopupWindow as a full-screen, focusable overlay on a dark translucent background,
 * using the animationAlphaWindow style. When built with a content view, any click on that view
 * dismisses the window.
 */
package com.lornera.jubao.view.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lornera.jubao.R;

public class NormalPopupWindow extends PopupWindow {

    public NormalPopupWindow() {
        super();
        setupDefaults();
    }

    public NormalPopupWindow(final View contentView) {
        super(contentView);
        // Only this constructor wires click-to-dismiss, since the no-argument form has no content
        // view yet.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalPopupWindow.this.dismiss();
            }
        });
        setupDefaults();
    }

    private void setupDefaults() {
        setFocusable(true);
        // Alpha 176 of 255 makes the backdrop about 69% opaque black.
        setBackgroundDrawable(new ColorDrawable(Color.argb(176, 0, 0, 0)));
        setOutsideTouchable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.animationAlphaWindow);
    }
}
