/*
 * Base TextWatcher with empty before- and after-change callbacks, so subclasses only need to
 * implement onTextChanged.
 */
package com.lornera.jubao.view.widget;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
