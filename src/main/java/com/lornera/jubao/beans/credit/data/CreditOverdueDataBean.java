/*
 * Holds overdue-repayment amounts that Jackson reads from JSON, with unknown keys ignored. Its
 * keys match those of CreditOnScheduleRepayDetailDataBean except that advanceRepayPenalty and
 * preRepayDate are absent here.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOverdueDataBean implements Serializable {

    /**
     * The key must keep the spelling repayAmout exactly, since Jackson matches it literally.
     */
    @JsonProperty("repayAmout")
    public String repayAmout;                   //还款的总金额不包含逾期的费用
    @JsonProperty("repayPrincipal")
    public String repayPrincipal;               //已还本金不退本金
    @JsonProperty("repayOverdueFee")
    public String repayOverdueFee;              //所有的逾期费用
    @JsonProperty("repayInterest")
    public String repayInterest;            //已还利息不退利息
    @JsonProperty("repayFee")
    public String repayFee;                 //还款的服务费不退服务费
    @JsonProperty("loanInvoiceIds")
    public String loanInvoiceIds;           //借钱账单id列表
    @JsonProperty("confirmInvoiceIds")
    public String confirmInvoiceIds;            //使用计息的账单id
    @JsonProperty("billNums")
    public String billNums;                     //可以提前还款的账单列表



    }
