/*
 * Holds amount, bank code, card number and remark strings, with no user attached.
 */
package com.lornera.jubao.request;

public class WithdrawRequest {
    public String amount;
    public String bankCode;
    public String cardNo;
    public String remark;
}
