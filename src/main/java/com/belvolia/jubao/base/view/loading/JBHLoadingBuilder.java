/*
 * Gives ProgressDialogBuilder a Progress backed by a Dialog. createProgress makes a
 * LoadingProgress, and the build hooks apply the message, the listener and the drawables to the
 * inherited progress field. Every hook therefore expects that field to already hold the object
 * made by createProgress.
 */
package com.belvolia.jubao.base.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.lib.view.progress.Progress;
import com.belvolia.fincloud.mobile.lib.view.progress.ProgressDialogBuilder;
import com.belvolia.fincloud.mobile.lib.view.progress.ProgressListener;
import com.belvolia.jubao.base.R;

/**
 * The module's loading dialog: a small undecorated dialog with a spinner and an optional message.
 * Registered with the progress BuilderFactory by BaseAppContext.
 */
public class JBHLoadingBuilder extends ProgressDialogBuilder {

    public JBHLoadingBuilder(Context context) {
        super(context);
    }

    @Override
    protected Progress createProgress(int style) {
        // The style argument is ignored, so every style gets the same spinner dialog.
        return new LoadingProgress(context);
    }

    /**
     * The cast holds only while progress is the LoadingProgress from createProgress. Setting a
     * message also makes the message view visible, whatever the layout set for it.
     */
    @Override
    protected void buildMsg(String msg) {
        ((LoadingProgress) progress).setMessage(msg);
    }

    @Override
    protected void buildListener(ProgressListener listener) {
        progress.listenProgress(listener);
    }

    @Override
    protected void buildProgressDrawable(Drawable drawable) {
        progress.getProgressBar().setProgressDrawable(drawable);
    }

    @Override
    protected void buildIndeterminateDrawable(Drawable drawable) {
        progress.getProgressBar().setIndeterminateDrawable(drawable);
    }

    /**
     * Wraps one Dialog. show does nothing when the dialog is already showing, and cancel does
     * nothing when it is already hidden. The listener hears onShow after each real show and
     * onCancel on each dismissal.
     */
    private static class LoadingProgress implements Progress {

        private final Dialog dialog;
        private final ProgressBar progressBar;
        private final TextView msgView;
        private ProgressListener listener;

        LoadingProgress(Context context) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.base_dialog_loading);
            dialog.setCanceledOnTouchOutside(false);
            progressBar = (ProgressBar) dialog.findViewById(R.id.base_pb_loading);
            msgView = (TextView) dialog.findViewById(R.id.base_tv_loading_msg);
            // onCancel goes through the dismiss listener, so the listener hears it however the
            // dialog closes, whether through cancel() or the back key.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (listener != null) listener.onCancel(LoadingProgress.this);
                }
            });
        }

        void setMessage(String msg) {
            msgView.setText(msg);
            msgView.setVisibility(View.VISIBLE);
        }

        @Override
        public void cancel() {
            if (dialog.isShowing()) dialog.dismiss();
        }

        @Override
        public void setProgress() {
        }

        @Override
        public void listenProgress(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void show() {
            if (dialog.isShowing()) return;
            dialog.show();
            // onShow is sent only after a real show, never when the dialog was already on screen.
            if (listener != null) listener.onShow(this);
        }

        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }

        @Override
        public int getProgress() {
            return progressBar.getProgress();
        }

        @Override
        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }
}
