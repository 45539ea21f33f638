package com.lornera.jubao.credit.model;

/**
 * Coupon list request of the credit area; fields as CreditApi.queryCoupons sends them.
 */
public class CouponRequest {
    public String userId;
    public String pageIndex;
    public String marketStatusCode;
    public String type;
    public String allLeftRepayInterest;
    public String executeRate;
    public String loanAmount;
    public int loanPeriod;
}
