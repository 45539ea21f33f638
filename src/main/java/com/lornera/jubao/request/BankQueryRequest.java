/*
 * Holds bank name, card number, mobile and bank code as plain strings.
 */
package com.lornera.jubao.request;

public class BankQueryRequest {
    public String bankName;
    public String cardNo;
    public String mobile;
    public String bankCode;
}
