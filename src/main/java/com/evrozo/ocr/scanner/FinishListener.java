/*
 * Dialog listener that finishes the activity given to it, whether the dialog is confirmed with a
 * button or cancelled; both callbacks go through run().
 */
package com.evrozo.ocr.scanner;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to finish the activity in a few cases.
 *
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    private void run() {
        activityToFinish.finish();
    }

}
