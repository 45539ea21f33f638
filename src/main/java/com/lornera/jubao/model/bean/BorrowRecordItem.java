/*
 * Plain serializable holder of one loan receipt's ids, dates, status codes, amounts and repay-card
 * details, with public fields and no behaviour; code fills and reads the fields directly.
 */
package com.lornera.jubao.model.bean;

import java.io.Serializable;

/**
 * One borrow (loan receipt) of the old loan records, detail and repay screens, as LoanServiceImpl fills it.
 */
public class BorrowRecordItem implements Serializable {
    public String name;
    public String loanNo;
    public String loanId;
    public String loanApplyId;
    public String receiptId;
    public String receiptNo;
    public String receiptStatus;
    public String remainAmount;
    public String unpaidPrincipal;
    public String date;
    public String startDate;
    public String endDate;
    public String applyDate;
    public String applyTime;
    public String applyStatus;
    public String checkStatus;
    public String confirmStatus;
    public String auStatus;
    public String fourStatus;
    public String loanStatus;
    public String repayStatus;
    public String recordStatus;
    public String recordType;
    public String overdueLevel;
    public String repayMethod;
    public String repaymentType;
    public String repaymentTypeText;
    public String status;
    public String statusText;
    /**
     * Boxed Double, so it is null when not set; the related rate and rateCode stay text.
     */
    public Double interestRate;
    public String rate;
    public String rateCode;
    /**
     * Numeric, unlike unpaidPrincipal, principalBalance and remainAmount, which are kept as
     * strings.
     */
    public Double principal;
    public String principalBalance;
    public String lastRepayDate;
    public String termNumber;
    public String unit;
    public String maxAmount;
    public String minAmount;
    public String onceLimit;
    public String dayLimit;
    public String monthLimit;
    /**
     * These mirror BankCard's card fields, but here every one is a String, including the limits
     * that BankCard keeps as Double.
     */
    public String cardId;
    public String cardNo;
    public String bankName;
    public String bankNo;
    public String bankLogo;
    public String bankMobile;
    public String isMainCard;
    public String isRepaymentCard;
    public String userName;
}
