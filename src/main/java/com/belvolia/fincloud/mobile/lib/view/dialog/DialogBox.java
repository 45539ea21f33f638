/*
 * Base dialog that inflates a given layout into an AlertDialog window and sizes and places that
 * window through overridable hooks. It then hands the inflated view to queued initializers in the
 * order they were added, followed by one created listener. Initializers and the listener must be
 * set before the first show, because they run only from onCreate. show and dismiss do nothing when
 * the context is an Activity that is finishing.
 */
package com.belvolia.fincloud.mobile.lib.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvolia.fincloud.mobile.lib.R;
import com.belvolia.fincloud.mobile.lib.app.DeviceTool;

import java.util.ArrayList;
import java.util.List;

public abstract class DialogBox extends AlertDialog {

    private Context mContext;

    private List<DialogInitializer> mInitializers = new ArrayList<>();

    private int mLayout;

    private OnDialogCreatedListener mListener;

    /**
     * Null until onCreate has run, so getDialogView returns null before the dialog is first shown.
     */
    private View mWindowView;

    public DialogBox(Context context) {
        this(context, R.layout.dialog_msgbox);
    }

    public DialogBox(Context context, int layout) {
        this(context, layout, R.style.PrimaryDialog_Alert);
    }

    public DialogBox(Context context, int layout, int theme) {
        super(context, theme);

        mContext = context;
        mLayout = layout;
    }

    private boolean isFinishing(Context context) {
        // A non-Activity context is never treated as finishing, so show and dismiss proceed for
        // it.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    void addInitializer(DialogInitializer initializer) {
        mInitializers.add(initializer);
    }

    @Override
    public void dismiss() {
        if (mContext != null && !isFinishing(mContext)) {
            super.dismiss();
        }
    }

    public View getDialogView() {
        return mWindowView;
    }

    protected int getOffsetX() {
        return 0;
    }

    protected int getOffsetY() {
        return 0;
    }

    protected abstract int getWindowAnimationStyle();

    protected abstract int getWindowGravity();

    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Horizontal margin on each side, subtracted twice by getWindowWidth.
     */
    protected int getWindowPadding() {
        return DeviceTool.dip2px(30.0F);
    }

    protected int getWindowWidth() {
        // Example: with a padding of 90 px on a 1080 px wide screen, the window is 900 px wide.
        return DeviceTool.getScreenWidth() - getWindowPadding() * 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWindowView = LayoutInflater.from(mContext)
                .inflate(mLayout, null);
        setContentView(mWindowView);

        Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = getWindowWidth();
            params.height = getWindowHeight();
            params.x = getOffsetX();
            params.y = getOffsetY();

            int gravity = getWindowGravity();
            // Subclasses return 0 to get centered placement.
            params.gravity = gravity > 0 ? gravity : Gravity.CENTER;
            window.setAttributes(params);

            int animStyle = getWindowAnimationStyle();
            // A non-positive style falls back to the platform dialog animation.
            window.setWindowAnimations(animStyle > 0 ? animStyle : android.R.style.Animation_Dialog);
        }

        if (!mInitializers.isEmpty()) {
            // Runs after the window is sized. Each initializer gets the inflated root view, not
            // the dialog.
            for (DialogInitializer initializer : mInitializers) {
                initializer.onInit(mWindowView);
            }
        }

        // Called last, after every initializer has finished.
        if (mListener != null) {
            mListener.onCreated(this);
        }
    }

    void setOnDialogCreatedListener(OnDialogCreatedListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        if (mContext != null && !isFinishing(mContext)) {
            super.show();
        }
    }


    public interface DialogInitializer {
        void onInit(View window);
    }

    public interface OnDialogCreatedListener {
        void onCreated(DialogBox dialog);
    }
}
