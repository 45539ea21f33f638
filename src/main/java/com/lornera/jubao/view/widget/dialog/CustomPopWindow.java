/*
 * Wraps a PopupWindow that CustomPopWindowBuilder makes once; the wrapper only passes calls on to
 * dismiss and showAsDropDown. The builder collects a layout id, a size, a view binder and a
 * dismiss listener in any order. create then inflates the layout, binds it and builds the window.
 * setView must come before create, since create always inflates layoutId.
 */
package com.lornera.jubao.view.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down window built from a layout: the builder inflates the layout, lets the listener bind
 * its views, sizes the window and sets its dismiss listener. A touch outside closes it.
 */
public class CustomPopWindow {

    public interface CustomPopWindowListener {
        void bindPopView(View view);
    }

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public static class CustomPopWindowBuilder {

        private final Context context;
        private int layoutId;
        private PopupWindow.OnDismissListener dismissListener;
        private CustomPopWindowListener viewListener;
        /**
         * Both default to WRAP_CONTENT unless size overrides them.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public CustomPopWindowBuilder(Context context) {
            this.context = context;
        }

        public CustomPopWindowBuilder setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomPopWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public CustomPopWindowBuilder setViewListener(CustomPopWindowListener listener) {
            this.viewListener = listener;
            return this;
        }

        public CustomPopWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            // The layout is inflated without a parent, so the window's size comes from size() and
            // not from the root's layout attributes.
            View contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
            if (viewListener != null) {
                // Binding runs on the bare inflated view, before the window exists.
                viewListener.bindPopView(contentView);
            }
            // The final true makes the window focusable.
            PopupWindow window = new PopupWindow(contentView, width, height, true);
            window.setOutsideTouchable(true);
            // The background is transparent so only the content shows; together with outside
            // touch, a tap outside dismisses the window.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOnDismissListener(dismissListener);
            return new CustomPopWindow(window);
        }
    }
}
