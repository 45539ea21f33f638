/*
 * Carries three string fields, account, userId and token, with no behavior.
 */
package com.lornera.jubao.request;

public class AccountRequest {
    public String account;
    public String userId;
    public String token;
}
