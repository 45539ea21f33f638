/*
 * Unchecked error carrying a plain message, which the observers route to onMessage rather than to
 * a toast.
 */
package com.lornera.jubao.rx;

public class ApiException2 extends RuntimeException {
    private String errorMessage;

    public ApiException2(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
