/*
 * One borrowing record row inside a pager: dates, statuses and identifiers are Strings while
 * interestRate and principal are Doubles, and unknown keys are ignored.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanBorrowRecordItemBean {
    /**
     * Dates and times stay as raw strings; no parsing happens here, so callers format or compare
     * them themselves.
     */
    @JsonProperty("startDate")
    public String startDate;
    @JsonProperty("principalBalance")
    public String principalBalance;
    @JsonProperty("fourStatus")
    public String fourStatus;
    @JsonProperty("confirmStatus")
    public String confirmStatus;
    @JsonProperty("loanApplyId")
    public String loanApplyId;
    @JsonProperty("lastRepayDate")
    public String lastRepayDate;
    @JsonProperty("productName")
    public String productName;
    @JsonProperty("termNumber")
    public String termNumber;
    @JsonProperty("receiptNo")
    public String receiptNo;
    @JsonProperty("repaymentType")
    public String repaymentType;
    @JsonProperty("endDate")
    public String endDate;
    @JsonProperty("applyStatus")
    public String applyStatus;
    /**
     * Boxed Double, null when the key is missing; unboxing or arithmetic on an absent rate throws
     * NullPointerException.
     */
    @JsonProperty("interestRate")
    public Double interestRate;
    @JsonProperty("receiptStatus")
    public String receiptStatus;
    @JsonProperty("applyTime")
    public String applyTime;
    @JsonProperty("applyDate")
    public String applyDate;
    /**
     * Also a Double, so the amount carries binary floating-point rounding; "principalBalance"
     * above is a String and is not converted to match.
     */
    @JsonProperty("principal")
    public Double principal;
    @JsonProperty("receiptId")
    public String receiptId;
    @JsonProperty("loanStatus")
    public String loanStatus;
    @JsonProperty("overdueLevel")
    public String overdueLevel;
    @JsonProperty("recordType")
    public String recordType;
    @JsonProperty("recordStatus")
    public String recordStatus;
}
