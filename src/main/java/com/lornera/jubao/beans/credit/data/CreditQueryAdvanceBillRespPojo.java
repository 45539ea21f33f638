/*
 * Represents one bill offered for early repayment, bound from JSON by Jackson with unknown keys
 * ignored. It extends SelectableBean and adds only public fields, every one a String, so amounts,
 * counts and dates all arrive as text and callers must parse them before doing arithmetic.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.model.SelectableBean;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CreditQueryAdvanceBillRespPojo extends SelectableBean implements Serializable {

    @JsonProperty("loanInvoiceId")
    public String loanInvoiceId;

    @JsonProperty("leftAmt")
    public String leftAmt;

    @JsonProperty("advanceRepayPenalty")
    public String advanceRepayPenalty;

    @JsonProperty("currentNum")
    public String currentNum;

    @JsonProperty("leftTermNum")
    public String leftTermNum;

    @JsonProperty("repayNum")
    public String repayNum;

    @JsonProperty("perAmount")
    public String perAmount;

    @JsonProperty("leftRepayInterest")
    public String leftRepayInterest;

    /**
     * Unlike the long preRepayDate in CreditOnScheduleRepayDetailDataBean, this date arrives as a
     * String.
     */
    @JsonProperty("preRepayDate")
    public String preRepayDate;

    @JsonProperty("loanStartTime")
    public String loanStartTime;

    @JsonProperty("leftRepayPrincipal")
    public String leftRepayPrincipal;

    @JsonProperty("loanAmount")
    public String loanAmount;

    /**
     * The JSON key isRepaying binds to the field repaying, so Java code reads repaying, not
     * isRepaying.
     */
    @JsonProperty("isRepaying")
    public String repaying;

    @JsonProperty("leftRepayManagementFee")
    public String leftRepayManagementFee;

    @JsonProperty("leftRepayFee")
    public String leftRepayFee;


    @JsonProperty("trialInterest")
    public String trialInterest;               // 计息金额

    @JsonProperty("trialFee")
    public String trialFee;                   // 服务费用

    @JsonProperty("overdueAmount")
    public String overdueAmount;               //逾期费用

    @JsonProperty("repayAmt")
    public String repayAmt;

    @JsonProperty("leftRepayOverdueFee")
    public String leftRepayOverdueFee;                //逾期费用

    @JsonProperty("trialRepayFeeAmount")
    public String trialRepayFeeAmount;

    @JsonProperty("trialRepayPrincipalAmount")
    public String trialRepayPrincipalAmount;

    @JsonProperty("trialRepaymentFee")
    public String trialRepaymentFee;

    @JsonProperty("trialRepayAmount")
    public String trialRepayAmount;

    /**
     * overdueDays is text too, so a day count needs parsing before any arithmetic.
     */
    @JsonProperty("overdueDays")
    public String overdueDays;

    /**
     * Held as a String, so callers compare its text rather than test a boolean.
     */
    @JsonProperty("isPartRepay")
    public String isPartRepay;      //是否可以部分还款



}
