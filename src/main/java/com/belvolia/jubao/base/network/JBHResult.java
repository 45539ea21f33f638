package com.belvolia.jubao.base.network;

/**
 * The server's envelope: {"code", "msg", "data"}. 1000 is success; JBHConverterFactory puts the
 * decrypted "data" back in place before Gson reads it.
 */
public class JBHResult<T> {

    private int code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
