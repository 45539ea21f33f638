/*
 * Error that carries a result code as text and a message; the message also becomes getMessage.
 */
package com.belvolia.jubao.base.component.rxhelper;

public class RxApicodeErrorExe extends RuntimeException {
    private String mMsg;
    private String mCode;

    public RxApicodeErrorExe(String errCode, String msg) {
        super(msg);
        mMsg = msg;
        mCode = errCode;
    }

    public String getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
