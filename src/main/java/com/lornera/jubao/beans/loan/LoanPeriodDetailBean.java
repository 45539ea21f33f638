/*
 * One installment plan option: terms and termNum as Integers, amounts and rates as Doubles, and
 * feeRatio alone as a String.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanPeriodDetailBean {
    @JsonProperty("terms")
    public Integer terms;
    /**
     * Several fields are shortened from their keys, e.g. "insuranceAmount" to insuranceAmt and
     * "orgPoundage" to orgFee, so search by JSON key when tracing a value.
     */
    @JsonProperty("insuranceAmount")
    public Double insuranceAmt;
    @JsonProperty("lateFees")
    public Double lateFees;
    @JsonProperty("orgQuota")
    public Double orgQuota;
    @JsonProperty("orgPoundage")
    public Double orgFee;
    @JsonProperty("dayInterestAmount")
    public Double dayInterest;
    @JsonProperty("defaultInterest")
    public Double defaultInterest;
    @JsonProperty("interestAmount")
    public Double interestAmt;
    @JsonProperty("withdrawRate")
    public Double withdrawRate;
    @JsonProperty("diRatio")
    public Double diRatio;
    @JsonProperty("platformQuota")
    public Double platformQuota;
    /**
     * feeRatio is a String while the other ratios are Doubles, so it cannot be used in arithmetic
     * without parsing first.
     */
    @JsonProperty("feeRatio")
    public String feeRatio;
    @JsonProperty("principalAmount")
    public Double principalAmt;
    @JsonProperty("platformPoundage")
    public Double platformFee;
    @JsonProperty("breakFees")
    public Double breakFee;
    @JsonProperty("termNum")
    public Integer termNum;
}
