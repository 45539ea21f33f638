package com.belvolia.fincloud.mobile.lib.network;

/**
 * The outcome of one call: the HTTP code and message, and the parsed body (null unless a 2xx
 * answer was read with an expected type).
 */
public class HttpResult<T> {
    private int code;
    private String message;
    private T result;

    public HttpResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
