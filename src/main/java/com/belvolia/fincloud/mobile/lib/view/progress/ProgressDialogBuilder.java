/*
 * Base for dialog-style progress builders. buildHolder does nothing here, so a holder passed to
 * setHolder has no effect.
 */
package com.belvolia.fincloud.mobile.lib.view.progress;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ProgressDialogBuilder extends ProgressBuilder {

    public ProgressDialogBuilder(Context context) {
        super(context);
    }

    @Override
    protected void buildHolder(ViewGroup holder) {

    }
}
