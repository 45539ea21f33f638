/*
 * Listener notified as name, phone or email field text changes.
 */
package com.lornera.jubao.view.event;

public interface OnFieldChangeListener {
    void onNameChanged(String content);

    void onPhoneChanged(String content);

    void onEmailChanged(String content);
}
