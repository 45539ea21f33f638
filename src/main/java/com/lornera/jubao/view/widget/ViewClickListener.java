package com.lornera.jubao.view.widget;

import android.view.View;

/**
 * Redeclares onClick only, so it is interchangeable with View.OnClickListener.
 */
public interface ViewClickListener extends View.OnClickListener {
    /**
     * To be called when view be clicked
     *
     * @param v clicked view in app
     */
    public void onClick(View v);
}
