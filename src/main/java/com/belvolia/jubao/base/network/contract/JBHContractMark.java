/*
 * Mutable set of per-method contract flags. JBHConverterFactory fills it from HttpContractMark,
 * and it travels as strings in form fields that JBHHttpContract parses back. The defaults match
 * the annotation: both encryptions on, token off.
 */
package com.belvolia.jubao.base.network.contract;

public class JBHContractMark {

    /**
     * Form field names. The interceptor matches them exactly and treats only the value "true" as
     * on.
     */
    public static final String MARK_ENCRYPT_REQUEST = "encrypt-request";
    public static final String MARK_WITH_TOKEN = "with-token";

    private boolean encryptRequest = true;

    private boolean encryptResponse = true;

    private boolean withToken = false;

    public boolean isEncryptRequest() {
        return encryptRequest;
    }

    public boolean isEncryptResponse() {
        return encryptResponse;
    }

    public boolean isWithToken() {
        return withToken;
    }

    /**
     * Renders "true" or "false", the exact text JBHHttpContract compares against.
     */
    public String requestMark() {
        return String.valueOf(encryptRequest);
    }

    public String responseMark() {
        return String.valueOf(encryptResponse);
    }

    public String tokenMark() {
        return String.valueOf(withToken);
    }

    public void setEncryptRequest(boolean encryptRequest) {
        this.encryptRequest = encryptRequest;
    }

    public void setEncryptResponse(boolean encryptResponse) {
        this.encryptResponse = encryptResponse;
    }

    public void setWithToken(boolean withToken) {
        this.withToken = withToken;

    }
}
