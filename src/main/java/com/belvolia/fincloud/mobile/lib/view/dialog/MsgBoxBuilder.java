/*
 * Builds message-box dialogs on top of the inherited DialogBuilder. createDialog reads the
 * inherited theme and style, picks a theme resource, and returns one of three MsgBox variants. The
 * variants differ in their layout or in which header views are hidden.
 */
package com.belvolia.fincloud.mobile.lib.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.belvolia.fincloud.mobile.lib.R;

public class MsgBoxBuilder extends DialogBuilder {
    public final static int STYLE_DEFAULT = 0;
    public final static int STYLE_NO_TITLE = 1;
    public final static int STYLE_FLAT = 2;

    public MsgBoxBuilder(Context context) {
        super(context);
    }

    /**
     * Uses the default message-box layout and registers an initializer that hides the tv_title and
     * divider views under the view it is given. Both lookups must find a view in that layout, or
     * setVisibility is called on null.
     */
    private MsgBox createWithNoTitle(Context context, int themeResId) {
        MsgBox msgBox = new MsgBox(context, themeResId);
        msgBox.addInitializer(new DialogBox.DialogInitializer() {
            @Override
            public void onInit(View v) {
                View title = v.findViewById(R.id.tv_title);
                title.setVisibility(View.GONE);
                View divider = v.findViewById(R.id.divider);
                divider.setVisibility(View.GONE);
            }
        });
        return msgBox;
    }

    @Override
    DialogBox createDialog() {
        Context context = this.context;
        int themeResId;
        // Only a positive theme overrides the default, so a theme of 0 or below falls back to
        // PrimaryDialog_Alert.
        if (theme > 0)
            themeResId = theme;
        else
            themeResId = R.style.PrimaryDialog_Alert;
        MsgBox dialog;
        switch (style) {
            case STYLE_NO_TITLE:
                dialog = createWithNoTitle(context, themeResId);
                break;
            case STYLE_FLAT:
                dialog = new MsgBox(context, R.layout.dialog_msgbox2, themeResId);
                break;
            case STYLE_DEFAULT:
            // Any style other than 1 or 2, for example 7, falls through here to the default
            // dialog_msgbox layout.
            default:
                dialog = new MsgBox(context, themeResId);
                break;
        }
        return dialog;
    }

    private class MsgBox extends DialogBox {

        public MsgBox(Context context, int themeResId) {
            this(context, R.layout.dialog_msgbox, themeResId);
        }

        public MsgBox(Context context, int layoutRes, int themeResId) {
            super(context, layoutRes, themeResId);
        }

        @Override
        protected int getWindowAnimationStyle() {
            return 0;
        }

        @Override
        protected int getWindowGravity() {
            return Gravity.NO_GRAVITY;
        }
    }
}
