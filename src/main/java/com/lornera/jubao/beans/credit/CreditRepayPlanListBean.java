/*
 * Holds one repayment plan period: remaining principal, interest and fee as strings, plus the
 * period number and repay day.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayPlanListBean implements Serializable {

    @JsonProperty("leftRepayPrincipal")
    public String leftRepayPrincipal;
    @JsonProperty("leftRepayInterest")
    public String leftRepayInterest;
    @JsonProperty("leftRepayFee")
    public String leftRepayFee;
    /**
     * Both are primitives, so a missing currentNum or repayDay key leaves 0 rather than null.
     */
    @JsonProperty("currentNum")
    public int currentNum;
    @JsonProperty("repayDay")
    public long repayDay;
}
