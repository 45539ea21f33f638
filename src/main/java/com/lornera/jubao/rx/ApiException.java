package com.lornera.jubao.rx;

/**
 * A failed server answer: the text to show and the server's code, in that order (as
 * RxUtils.unwrapResult passes a LoadResult's errorMessage and errorCode).
 */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
