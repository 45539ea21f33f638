/*
 * Builds loading dialogs. create picks a concrete style through LoadingViewFactory and setMessage
 * stores the text. build has the subclass create its dialog, passes the stored options to the
 * subclass hooks, and returns the dialog. A subclass must therefore have its dialog ready by the
 * end of createDialog.
 */
package com.lornera.jubao.view.widget.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.lornera.jubao.util.CommonUtil;

/**
 * Description: LoadingView 加载view
 */
public abstract class LoadingView {
    protected Context context;
    private LoadingDialogListener listener;
    private String message;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private ViewGroup container;
    protected LoadingDialog dialog;
    private int priority;

    public LoadingView(Context context) {
        this.context = context;
    }

    /**
     * 构建 @{@link LoadingView}
     * @param context context
     * @param clazz clazz
     * @return LoadingView
     */
    public static LoadingView create(Context context, Class<? extends LoadingView> clazz) {
        // A class without a registered factory yields a PrimaryLoadingView, so the returned type
        // may differ from clazz.
        return LoadingViewFactory.createView(context,clazz);
    }

    public LoadingView setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * build 方法 返回dialog对象
     * @return {@link LoadingDialog}
     */
    public LoadingDialog build() {
        // Runs first because every apply hook works on the dialog it returns.
        dialog = createDialog(priority);
        if (container != null) {
            applyContainer(container);
        }
        // A null or empty message is skipped, so the dialog gets no text from this builder.
        if (!CommonUtil.isEmpty(message)) {
            applyMessage(message);
        }
        if (listener != null) {
            setListener(listener);
        }
        if (progressDrawable != null) {
            applyProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            applyIndeterminateDrawable(indeterminateDrawable);
        }
        return dialog;
    }


    protected abstract LoadingDialog createDialog(int priority);

    protected abstract void applyProgressDrawable(Drawable progressDrawable);

    protected abstract void applyContainer(ViewGroup container);

    protected abstract void setListener(LoadingDialogListener listener);

    protected abstract void applyMessage(String msg);

    protected abstract void applyIndeterminateDrawable(Drawable indeterminateDrawable);
}
