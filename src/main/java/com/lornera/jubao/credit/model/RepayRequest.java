package com.lornera.jubao.credit.model;

import java.io.Serializable;

/**
 * Credit repayment request; fields as CreditApi.confirmRepayOrder and CreditRepository2.confirmRepay read them, plus what the repay screens carry.
 */
public class RepayRequest implements Serializable {
    public String userId;
    public String customerId;
    public String payPassword;
    public String clientName;
    public String repayKind;
    public String loanInvoiceIds;
    public String repayAmount;
    public String repayPrincipalAmount;
    public String repayFeeAmount;
    public String personAccount;
    public String personAccountName;
    public String trialAmount;
    public String accountId;
    public String mobilePhone;
    public String token;
    public long loanNo;
}
