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
    private PrimaryLoadingDialog dialog3;

    public PrimaryLoadingView(Context context) {
        super(context);
    }

    @Override
    protected LoadingDialog createDialog(int priority) {
        // dialog3 must be set here, because build calls createDialog before the apply hooks that
        // use it.
        dialog3 = new PrimaryLoadingDialog(context,R.style.primaryProgressDialog);
        return dialog3;
    }

    @Override
    protected void applyProgressDrawable(Drawable progressDrawable) {
        dialog3.setProgressDrawable(progressDrawable);
    }

    @Override
    protected void setListener(LoadingDialogListener listener) {
        dialog3.setListener(listener);
    }

    @Override
    protected void applyMessage(String msg) {
        dialog3.setLoadingText(msg);
    }

    @Override
    protected void applyIndeterminateDrawable(Drawable indeterminateDrawable) {
        dialog3.setIndeterminateDrawable(indeterminateDrawable);
    }

    /**
     * Written fully qualified because the LoadingDialog interface with the same simple name is
     * imported.
     */
    private class PrimaryLoadingDialog extends com.lornera.jubao.view.widget.LoadingDialog implements LoadingDialog{
        public PrimaryLoadingDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void setListener(LoadingDialogListener listener) {
            // Replaces any show, dismiss or cancel listeners already on the dialog. Every callback
            // passes dialog3 rather than the platform DialogInterface.
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    listener.onShow(dialog3);
                }
            });
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss(dialog3);
                }
            });
            // A cancel also reports onDismiss. Since a platform cancel also dismisses, one cancel
            // can call onDismiss twice, and resetting the count twice is harmless.
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onDismiss(dialog3);
                }
            });
        }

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
