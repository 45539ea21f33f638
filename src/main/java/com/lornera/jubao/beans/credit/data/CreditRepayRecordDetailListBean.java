/*
 * Breaks one repayment into per-loan parts, with loan amount, repayment amount, principal and fee
 * Strings and a numeric loanDate; unknown keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayRecordDetailListBean implements Serializable {


    @JsonProperty("loanAmount")
    public String loanAmount;

    @JsonProperty("loanDate")
    public long loanDate;   //时间戳类型

    @JsonProperty("repayAmount")
    public String repayAmount;  //还款金额

    @JsonProperty("loanApplyId")
    public String loanApplyId;  //借钱申请id

    @JsonProperty("principal")
    public String principal;   //本金

    @JsonProperty("interestFee")
    public String interestFee;   //计息

    @JsonProperty("termFee")
    public String termFee;   //服务费

    @JsonProperty("overdueFee")
    public String overdueFee;   //逾期费用

    /**
     * The key repaypenalty is all lower case, unlike the camelCase keys beside it, and must match
     * exactly.
     */
    @JsonProperty("repaypenalty")
    public String repaypenalty;   //违约金










}
