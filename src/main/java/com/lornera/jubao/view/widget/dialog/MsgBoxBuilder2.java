/*
 * Builds the message-box dialogs used by the dialog builder framework. createDialog picks a theme
 * and one of three variants from the builder's style value, and each variant is a MsgBoxDialog
 * over a message-box layout.
 */
package com.lornera.jubao.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lornera.jubao.R;

public class MsgBoxBuilder2 extends DialogBuilder2 {
    public MsgBoxBuilder2(Context context) {
        super(context);
    }

    /**
     * Variant 1 uses the default layout and registers a binder that, when given the dialog's root
     * view, hides the title and divider views so only the message and buttons remain.
     */
    private MsgBoxDialog createCustomDialog(Context context, int style) {
        MsgBoxDialog msgboxDialog = new MsgBoxDialog(context, style);
        msgboxDialog.addViewBinder(new BaseDialog.ViewBinder2() {
            @Override
            public void bind(View root) {
                View title = root.findViewById(R.id.tv_title);
                title.setVisibility(View.GONE);
                View divider = root.findViewById(R.id.divider);
                divider.setVisibility(View.GONE);
            }
        });
        return msgboxDialog;
    }

    @Override
    BaseDialog createDialog() {
        MsgBoxDialog dialog;
        final Context context = this.context;
        // A positive mode is used as the theme resource; zero or a negative value falls back to
        // PrimaryDialog_Alert.
        final int style = this.mode > 0 ? this.mode : R.style.PrimaryDialog_Alert;
        // Style 0 and any value outside 0 to 2 give the default layout, 1 the title-less variant,
        // and 2 the second msgbox layout.
        switch (this.style) {
            case 0:
                dialog = new MsgBoxDialog(context, style);
                break;
            case 1:
                dialog = createCustomDialog(context, style);
                break;
            case 2:
                dialog = new MsgBoxDialog(context, R.layout.dialog_app_msgbox2, style);
                break;
            default:
                dialog = new MsgBoxDialog(context, style);
                break;
        }
        return dialog;
    }

    private class MsgBoxDialog extends BaseDialog {
        public MsgBoxDialog(Context context, int themeResId) {
            // The short constructor always uses the first msgbox layout.
            this(context, R.layout.dialog_app_msgbox, themeResId);
        }

        public MsgBoxDialog(Context context, int layoutRes, int themeResId) {
            super(context, layoutRes, themeResId);
        }

        /**
         * Overrides BaseDialog's gravity and animation hooks, returning NO_GRAVITY and animation
         * style 0.
         */
        @Override
        protected int getGravity() {
            return Gravity.NO_GRAVITY;
        }

        @Override
        protected int getAnimationStyle() {
            return 0;
        }
    }
}
