package com.lornera.jubao.credit.model;

/**
 * Identity authorisation request of the credit apply step 0; fields as CreditApi.addIdentityAuth sends them.
 */
public class CreditIdentityAuthRequest {
    public String userId;
    public String certificateNo;
    public String realName;
    public String salaryRangeCode;
    public String productNo;
}
