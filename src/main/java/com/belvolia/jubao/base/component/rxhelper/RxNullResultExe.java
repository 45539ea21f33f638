/*
 * Error signalling that a result arrived without data; its message also becomes getMessage.
 */
package com.belvolia.jubao.base.component.rxhelper;

public class RxNullResultExe extends RuntimeException {
    private String mMsg;

    public RxNullResultExe(String msg) {
        super(msg);
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
