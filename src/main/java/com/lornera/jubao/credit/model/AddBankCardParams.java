package com.lornera.jubao.credit.model;

/**
 * Bank card binding request of the credit area; fields as CreditApi.addBankCard sends them, plus the account ids the screen fills.
 */
public class AddBankCardParams {
    public String reserveTelephone;
    public String telephone;
    public String certificateKindCode;
    public String certificateNo;
    public String realName;
    public String openBrankCode;
    public String account;
    public String branchName;
    public String isMainCard;
    public String userId;
    public String customerId;
    public String accountId;
    public String token;
}
