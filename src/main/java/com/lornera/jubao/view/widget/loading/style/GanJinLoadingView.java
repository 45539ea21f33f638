/*
 * Loading style backed by GanJinProgressDialog with the ganJinProgressDialog theme. createDialog
 * wraps that dialog in an inner class that adds the LoadingDialog interface by forwarding to the
 * superclass. The message, drawable and listener hooks have empty bodies, so none of the builder's
 * options change this dialog.
 */
package com.lornera.jubao.view.widget.loading.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.GanJinProgressDialog;
import com.lornera.jubao.view.widget.loading.BaseLoadingView;
import com.lornera.jubao.view.widget.loading.LoadingDialog;
import com.lornera.jubao.view.widget.loading.LoadingDialogListener;

/**
 * Description: GanJinLoadingView 使用ganJinProgressDialog样式的loading view
 */
public class GanJinLoadingView extends BaseLoadingView{

    private GanJinLoadingDialog ganJinDialog;

    public GanJinLoadingView(Context context) {
        super(context);
    }


    @Override
    protected LoadingDialog createDialog(int priority) {
        // Kept in a field and returned to build as the LoadingDialog.
        ganJinDialog = new GanJinLoadingDialog(context, R.style.ganJinProgressDialog);
        return ganJinDialog;
    }

    @Override
    protected void applyProgressDrawable(Drawable progressDrawable) {

    }

    @Override
    protected void setListener(LoadingDialogListener listener) {

    }

    @Override
    protected void applyMessage(String msg) {

    }

    @Override
    protected void applyIndeterminateDrawable(Drawable indeterminateDrawable) {

    }

    private class GanJinLoadingDialog extends GanJinProgressDialog implements LoadingDialog {

        public GanJinLoadingDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Discards the listener, so a LoadingDialogManager holder never hears that this dialog was
         * dismissed, and its count is not reset that way.
         */
        @Override
        public void setListener(LoadingDialogListener listener) {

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
