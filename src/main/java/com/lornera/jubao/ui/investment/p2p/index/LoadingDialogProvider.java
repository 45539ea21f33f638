/*
 * Supplies the app's own loading dialog to BaseLoadingView. createDialog returns a small wrapper
 * that builds an AlertDialog from the ganJinProgressDialog style and the window_loan_loading
 * layout, and that wrapper forwards show, cancel and isShowing to it. The drawable, message and
 * listener hooks are empty, so those settings have no effect on this dialog.
 */
package com.lornera.jubao.ui.investment.p2p.index;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.loading.BaseLoadingView;
import com.lornera.jubao.view.widget.loading.LoadingDialogListener;

/**
 * 应用的进度条样式定制<br>
 */
public class LoadingDialogProvider extends BaseLoadingView {
    private Context dialogContext;
    public LoadingDialogProvider(Context context) {
        super(context);
        dialogContext=context;
    }


    @Override
    protected void applyIndeterminateDrawable(Drawable drawable) {

    }

    @Override
    protected void applyProgressDrawable(Drawable drawable) {

    }

    @Override
    protected void applyMessage(String message) {

    }

    /**
     * The tag is ignored, and each call builds a new dialog from the context saved in the
     * constructor.
     */
    @Override
    protected com.lornera.jubao.view.widget.loading.LoadingDialog createDialog(int tag) {
         return new LoadingDialog(dialogContext);
    }

    @Override
    protected void setListener(LoadingDialogListener loadingDialogListener) {

    }

    /**
     * This inner name shadows the LoadingDialog interface, which is why the interface is written
     * fully qualified.
     */
    private class LoadingDialog implements com.lornera.jubao.view.widget.loading.LoadingDialog {
        private   AlertDialog  dialog;

        public LoadingDialog(Context context){
            dialog   = new AlertDialog.Builder(context,R.style.ganJinProgressDialog).setView(View.inflate(context, R.layout.window_loan_loading,null)).create();
        }

        @Override
        public void cancel() {
            dialog.cancel();
        }
        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }
        @Override
        public void show() {
            dialog.show();
        }

        @Override
        public void setListener(LoadingDialogListener loadingDialogListener) {

        }
    }
}
