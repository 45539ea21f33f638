/*
 * Builds a small screenshot dialog that takes a quarter of the screen in each direction and sits
 * against the end edge. Every custom button added through addButton is routed to the layout's
 * tv_service view.
 */
package com.lornera.jubao.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

public class ScreenshotDialogBuilder extends DialogBuilder2 {

    protected ScreenshotDialogBuilder(Context context) {
        super(context);
    }

    @Override
    protected View findButtonView(BaseDialog dialog, int id) {

        // Every id resolves to tv_service. With several custom buttons, bound in ascending id
        // order, the one with the highest id ends up owning the click listener.
        switch (id) {
            case 1:
            default:
                return dialog.findViewById(R.id.tv_service);
        }
    }

    @Override
    BaseDialog createDialog() {
        return new ScreenshotDialog(context, R.layout.dialog_app_screenshot);
    }


    private class ScreenshotDialog extends BaseDialog {
        public ScreenshotDialog(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected int getGravity() {
            return Gravity.END | Gravity.CENTER_VERTICAL;
        }

        @Override
        protected int getAnimationStyle() {
            return R.style.PrimaryDialogAnim_ScreenShot;
        }

        /**
         * Example: a 1080x1920 screen gives a 270x480 window.
         */
        @Override
        protected int getWidth() {
            return CommonUtil.getScreenWidth() / 4;
        }

        @Override
        protected int getHeight() {
            return CommonUtil.getScreenHeight() / 4;
        }

        /**
         * With END gravity, x is measured inward from that edge, keeping the dialog 10 dp away
         * from it.
         */
        @Override
        protected int getXOffset() {
            return CommonUtil.dpToPx(10);
        }

        @Override
        protected int getYOffset() {
            return CommonUtil.getScreenHeight() / 10;
        }
    }
}
