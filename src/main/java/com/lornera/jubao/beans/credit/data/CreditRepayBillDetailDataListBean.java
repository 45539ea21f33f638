/*
 * Describes one period of a repayment plan, with each amount and both period numbers as Strings
 * and only loanStartTime numeric; unknown keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayBillDetailDataListBean implements Serializable {

    @JsonProperty("repayAmt")
    public String repayAmt;

    @JsonProperty("repayPlanStatus")
    public String repayPlanStatus;

    @JsonProperty("loanStartTime")
    public long loanStartTime;

    @JsonProperty("repayInterest")
    public String repayInterest;

    @JsonProperty("repayManagementFee")
    public String repayManagementFee;

    @JsonProperty("repayPrincipal")
    public String repayPrincipal;

    @JsonProperty("repayOverdueFee")
    public String repayOverdueFee;

    /**
     * repayNum and currentNum are both Strings, so comparing periods needs parsing; comparing
     * their text puts "10" before "9".
     */
    @JsonProperty("repayNum")
    public String repayNum;

    @JsonProperty("currentNum")
    public String currentNum;



}
