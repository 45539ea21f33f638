/*
 * Carries the amounts of an early-repayment detail response, bound by Jackson with unknown keys
 * ignored. Every money value stays a String, so callers parse it themselves, and only preRepayDate
 * is numeric.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOnScheduleRepayDetailDataBean implements Serializable {


    @JsonProperty("advanceRepayPenalty")
    public String advanceRepayPenalty;          //提前还款不不退违约金
    @JsonProperty("repayInterest")
    public String repayInterest;                //已还利息不退利息
    @JsonProperty("repayFee")
    public String repayFee;                     //还款的服务费不退服务费
    @JsonProperty("repayAmout")
    public String repayAmout;                   //还款的总金额不包含逾期的费用
    @JsonProperty("repayPrincipal")
    public String repayPrincipal;               //已还本金不退本金
    /**
     * Primitive long, so a missing key leaves 0 rather than null.
     */
    @JsonProperty("preRepayDate")
    public long preRepayDate;                   //提前还款日
    @JsonProperty("repayOverdueFee")
    public String repayOverdueFee;              //所有的逾期费用
    /**
     * A single String, not a list, although it names several invoice ids.
     */
    @JsonProperty("loanInvoiceIds")
    public String loanInvoiceIds;               //借钱账单id列表
    @JsonProperty("billNums")
    public String billNums;                     //可以提前还款的账单列表
    @JsonProperty("confirmInvoiceIds")
    public String confirmInvoiceIds;            //使用计息的账单id
}
