/*
 * Base for the app's AlertDialogs. Each subclass supplies a layout and sets window placement
 * through overridable getters. onCreate inflates the layout and applies size, offset, gravity and
 * animation to the window, then runs the registered view binders and finally the created listener.
 * The binders and the listener are package-level hooks that the dialog builders fill in before the
 * dialog is first shown. show and dismiss do nothing while the owning Activity is finishing.
 */
package com.lornera.jubao.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog 基类
 */
public abstract class BaseDialog extends AlertDialog {
    /**
     * Used both for inflating the layout and for the finishing-Activity check in show and dismiss.
     */
    private Context context;
    private int layoutResId;
    private View contentView;

    private OnDialogCreatedListener createdListener;

    /**
     * Binders run in the order they were added, and only inside onCreate, so a binder added after
     * the dialog has been created is never run.
     */
    private List<ViewBinder2> viewBinders = new ArrayList<>();

    public BaseDialog(Context context, @LayoutRes int layoutResId) {
        this(context, layoutResId, R.style.PrimaryDialog_Alert);
    }

    public BaseDialog(Context context, @LayoutRes int layoutResId, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so the window size comes from getWidth and
        // getHeight rather than from the layout's root parameters.
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = getWidth();
            attr.height = getHeight();

            attr.x = getXOffset();
            attr.y = getYOffset();

            int gravity = getGravity();

            // A subclass returning 0, or any non-positive value, gets a centred window; the
            // animation below falls back the same way.
            if (gravity <= 0) {
                gravity = Gravity.CENTER;
            }

            attr.gravity = gravity;

            window.setAttributes(attr);

            int style = getAnimationStyle();
            if(style <=0){
                style = android.R.style.Animation_Dialog;
            }
            window.setWindowAnimations(style);
        }

        if (!viewBinders.isEmpty()) {
            for (ViewBinder2 binder : viewBinders) {
                binder.bind(contentView);
            }
        }

        // The listener runs after every binder, so it sees views that are already filled.
        if (createdListener != null) {
            createdListener.onCreated(this);
        }
    }

    @Override
    public void show() {
        // Only an Activity context can block this; any other non-null context always shows the
        // dialog.
        if (context != null && !isActivityFinishing(context)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (context != null && !isActivityFinishing(context)) {
            super.dismiss();
        }
    }

    /**
     * Screen width minus the margin on each side. For example, a 1080 px screen with dpToPx(30) =
     * 90 gives 900.
     */
    protected int getWidth() {
        return CommonUtil.getScreenWidth() - getHorizontalMargin() * 2;
    }

    protected int getHorizontalMargin() {
        return CommonUtil.dpToPx(30);
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getXOffset(){
        return 0;
    }

    protected int getYOffset(){
        return 0;
    }

    /**
     * A non-positive value is replaced by Gravity.CENTER in onCreate.
     */
    protected abstract int getGravity();

    protected abstract int getAnimationStyle();

    /**
     * Has to be called before onCreate runs for the binder to take effect.
     */
    void addViewBinder(ViewBinder2 binder){
        viewBinders.add(binder);
    }

    void setOnCreatedListener(OnDialogCreatedListener onCreatedListener){
        this.createdListener = onCreatedListener;
    }


    private boolean isActivityFinishing(Context context){
        return (context instanceof Activity) && ((Activity)context).isFinishing();
    }

    public interface OnDialogCreatedListener {
        void onCreated(BaseDialog dialog);
    }

    public interface ViewBinder2 {
        void bind(View contentView);
    }
}
