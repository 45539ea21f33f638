package com.lornera.jubao.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A borderless dialog holding only a spinning progress indicator, shown while a request runs.
 */
public class GanJinProgressDialog extends Dialog {

    public GanJinProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
