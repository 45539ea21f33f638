/*
 * The contract that DropMenu and its popup use to label a menu view, switch its focus look and
 * hook its clicks.
 */
package com.belvolia.jubao.base.view.dropmenu;

import android.view.View;

public interface SelectableView {
    void setMenuFocus();

    void setMenuNormal();

    void setMenuText(CharSequence text);

    void setOnMenuClickListener(View.OnClickListener listener);
}
