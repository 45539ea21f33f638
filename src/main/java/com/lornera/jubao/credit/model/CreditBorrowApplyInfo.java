/*
 * Serializable holder of the borrow form's values, all public Strings, so the whole object can
 * travel between screens as one extra. It declares no serialVersionUID, so the runtime derives one
 * from the class shape, and adding or removing a field changes it.
 */
package com.lornera.jubao.credit.model;

import java.io.Serializable;

/**
 * Borrow form data handed from the borrow screens to the confirm and success screens.
 */
public class CreditBorrowApplyInfo implements Serializable {
    public String amount;
    public String repayType;
    public String loanTerm;
    public String channel;
    public String loanTermUnit;
    public String executeRate;
    public String productCombinationTypeCode;
    public String firstRepayDate;
    public String creditId;
    public String productId;
    public String couponNo;
    public String firstRepayAmount;
    public String businessNo;
    public String days;
    public String applyId;
    public String serviceFeeNo;
    public String serviceFee;
    public String auditNo;
    public String loanProtocol;
    public String bankName;
    public String bankCardNo;
}
