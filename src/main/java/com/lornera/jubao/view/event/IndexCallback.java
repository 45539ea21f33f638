/*
 * Callback that receives an int index whenever that index changes.
 */
package com.lornera.jubao.view.event;

public interface IndexCallback {
    void onIndexChanged(int index);
}
