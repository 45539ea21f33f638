/*
 * Callback signalling that some operation has completed, with no result.
 */
package com.lornera.jubao.view.event;

public interface OnCompleteListener {
    void onComplete();
}
