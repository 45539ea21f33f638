/*
 * Plain mutable holder for a borrow confirmation: every member is a public String except
 * clientInfo, which nests a ProductSummary. Nothing is validated or defaulted, so unset fields
 * stay null and whoever builds the request must fill each field the call needs.
 */
package com.lornera.jubao.credit.model;

/**
 * Borrow confirmation request; fields as CreditApi.confirmLoan and CreditRepository2.confirmBorrow read them, plus the apply data the confirm screen carries along.
 */
public class BorrowConfirmRequest {
    public String productId;
    public String userId;
    public String customerId;
    public String payPassword;
    public String repaymentAccountId;
    public String repaymentMethod;
    public String loanAmount;
    public String loanPeriod;
    public String loanUnit;
    public String payLoanAccountId;
    public String loanPurpose;
    public String loanInterestRate;
    public String operatingSystem;
    public String combinationType;
    public String deviceOs;
    public String creditId;
    public String marketAccountNos;
    public String businessNo;
    public String days;
    public String applyType;
    public String applyId;
    public String serviceFeeNo;
    public String serviceFee;
    public String guideId;
    public com.lornera.jubao.model.ProductSummary clientInfo;
    public String auditNo;
    public String loanProtocol;
}
