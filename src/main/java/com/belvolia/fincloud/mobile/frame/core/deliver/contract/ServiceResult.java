package com.belvolia.fincloud.mobile.frame.core.deliver.contract;

/**
 * What a data service hands back: code 200 means success with a result, any other code (510 by
 * convention) a failure described by msg.
 */
public class ServiceResult<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
