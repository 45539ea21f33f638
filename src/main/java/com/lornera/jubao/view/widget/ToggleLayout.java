/*
 * Shows or hides a held LinearLayout, using GONE so it frees its layout space. Calls are ignored
 * while no container is set, and releaseCallback drops the activity reference.
 */
package com.lornera.jubao.view.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.lornera.jubao.appbase.EkBaseActivity;

public class ToggleLayout {

    private EkBaseActivity callback;

    private LinearLayout container;


    public ToggleLayout setVisible(boolean visible) {
        if(container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    public void releaseCallback() {
        callback = null;
    }

}
