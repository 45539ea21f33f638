/*
 * One repayment plan row: amounts as Doubles, term and status codes as Integers, and dates as
 * unparsed strings; it is Serializable with a fixed version id.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanRepayPlanItemBean implements Serializable {
    @JsonIgnore
    private static final long serialVersionUID = 1L;

    @JsonProperty("legueName")
    public String legueName;
    /**
     * "principalBalance" fills principalBanlance, spelled differently from the key, so search for
     * the field by its exact spelling.
     */
    @JsonProperty("principalBalance")
    public Double principalBanlance;
    @JsonProperty("totalRet")
    public Double totalRet;
    @JsonProperty("termOrder")
    public Integer termOrder;
    @JsonProperty("totalRepay")
    public Double totalRepay;
    /**
     * Status values are boxed Integers here, while fourStatus and receiptStatus in
     * LoanBorrowRecordItemBean are Strings, so they cannot be compared directly.
     */
    @JsonProperty("fourStatus")
    public Integer fourStatus;
    @JsonProperty("receiptId")
    public String receiptId;
    @JsonProperty("receiptNo")
    public String receiptNo;
    @JsonProperty("receiptDate")
    public String receiptDate;
    /**
     * "overDueDate" with a capital D fills overdueDate; the key must match that case.
     */
    @JsonProperty("overDueDate")
    public String overdueDate;
    @JsonProperty("totalFine")
    public Double totalFine;
    @JsonProperty("repayStatus")
    public Integer repayStatus;
    @JsonProperty("termNumber")
    public Integer termNumber;
    @JsonProperty("productName")
    public String productName;
    @JsonProperty("repayDate")
    public String repayDate;
    @JsonProperty("totalFees")
    public Double totalFees;
    @JsonProperty("principal")
    public Double principal;
    @JsonProperty("receiptStatus")
    public Integer receiptStatus;
}
