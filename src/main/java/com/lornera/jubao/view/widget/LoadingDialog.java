/*
 * Replaces ProgressDialog's layout with its own loading layout. setLoadingText can change the
 * message even before the dialog is shown, because it forces creation first.
 */
package com.lornera.jubao.view.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lornera.jubao.R;

public class LoadingDialog extends ProgressDialog {

    private TextView messageView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * messageView is assigned in onCreate; a dialog not created yet is created first.
     */
    public void setLoadingText(String text) {
        if (messageView == null) create();
        messageView.setText(text);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_app_loading);
        // The lookup must follow setContentView, since the view only exists once this layout is
        // set. Touches outside do not cancel the dialog.
        messageView = (TextView) findViewById(R.id.tv_app_loading_msg);
        setCanceledOnTouchOutside(false);
    }

}
