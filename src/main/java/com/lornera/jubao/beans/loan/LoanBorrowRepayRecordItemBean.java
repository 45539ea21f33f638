/*
 * One repayment entry: fee, interest, principal, fine and total amounts as Doubles, with date and
 * time kept as unparsed strings.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 还款记录单个实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanBorrowRepayRecordItemBean  implements Serializable {
    /**
     * Each amount is boxed and stays null when its key is absent, so any sum over these fields
     * must guard against null.
     */
    @JsonProperty("fees")
    public Double fees;
    @JsonProperty("interest")
    public Double interest;
    @JsonProperty("principal")
    public Double principal;
    @JsonProperty("repaymentAmount")
    public Double repaymentAmount;
    @JsonProperty("repaymentDate")
    public String repaymentDate;
    @JsonProperty("repaymentTime")
    public String repaymentTime;
    @JsonProperty("totalFine")
    public Double totalFine;
}
