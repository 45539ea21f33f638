/*
 * Default loading style. createDialog builds a themed subclass of the widget LoadingDialog that
 * also implements the loading LoadingDialog interface. Each apply hook forwards its option to that
 * dialog: the message as loading text, the two drawables, and the listener. The listener bridge
 * turns the platform show, dismiss and cancel callbacks into onShow and onDismiss calls.
 */
package com.lornera.jubao.view.widget.loading.style;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.loading.BaseLoadingView;
import com.lornera.jubao.view.widget.loading.LoadingDialog;
import com.lornera.jubao.view.widget.loading.LoadingDialogListener;

/**
 * Description: PrimaryLoadingView 普通的loading view
 */
public class PrimaryLoadingView extends BaseLoadingView{
    /**
     * Set by createDialog; each hook dereferences it, so the hooks work only after createDialog
     * has run.
     */
    private PrimaryLoadingDialog primaryDialog;

    public PrimaryLoadingView(Context context) {
        super(context);
    }

    @Override
    protected LoadingDialog createDialog(int priority) {
        // primaryDialog must be set here, because build calls createDialog before the apply hooks that
        // use it.
        primaryDialog = new PrimaryLoadingDialog(context,R.style.primaryProgressDialog);
        return primaryDialog;
    }

    @Override
    protected void applyProgressDrawable(Drawable progressDrawable) {
        primaryDialog.setProgressDrawable(progressDrawable);
    }

    @Override
    protected void setListener(LoadingDialogListener listener) {
        primaryDialog.setListener(listener);
    }

    @Override
    protected void applyMessage(String msg) {
        // Reached only for a non-empty message, per build.
        primaryDialog.setLoadingText(msg);
    }

    @Override
    protected void applyIndeterminateDrawable(Drawable indeterminateDrawable) {
        primaryDialog.setIndeterminateDrawable(indeterminateDrawable);
    }

    /**
     * The base class is written fully qualified because its simple name matches the interface it
     * implements in this package.
     */
    private class PrimaryLoadingDialog extends com.lornera.jubao.view.widget.LoadingDialog implements LoadingDialog{
        public PrimaryLoadingDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void setListener(LoadingDialogListener listener) {
            // Replaces any show, dismiss or cancel listeners already on the dialog. Every callback
            // passes primaryDialog rather than the platform DialogInterface.
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    listener.onShow(primaryDialog);
                }
            });
            // Dismiss and cancel both map to onDismiss, so a holder's count is reset whichever way
            // the dialog closes.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss(primaryDialog);
                }
            });
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onDismiss(primaryDialog);
                }
            });
        }

        /**
         * These overrides only forward to the platform dialog, standing in as the interface's
         * cancel, isShowing and show.
         */
        @Override
        public void cancel() {
            super.cancel();
        }

        @Override
        public boolean isShowing() {
            return super.isShowing();
        }

        @Override
        public void show() {
            super.show();
        }
    }
}
