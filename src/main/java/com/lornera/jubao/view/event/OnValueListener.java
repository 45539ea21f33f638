/*
 * Listener told of an int value being selected or unselected.
 */
package com.lornera.jubao.view.event;

public interface OnValueListener {
    // ===========================================================
    // Methods
    // ===========================================================
    void onSelected(int value);

    void onUnselected(int value);
}
