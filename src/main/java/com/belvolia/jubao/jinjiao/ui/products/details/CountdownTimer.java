/*
 * Declares a countdown that is started and stopped and reports completion to one listener.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

public interface CountdownTimer {
    void setListener(CountdownListener listener);
    void start();
    void stop();

    interface CountdownListener {
        void onFinish();
    }
}
