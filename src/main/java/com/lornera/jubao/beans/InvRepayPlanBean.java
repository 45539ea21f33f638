/*
 * Jackson binds a repayment plan reply here: a prompt, the total sum and the plan records, each
 * bound as an InvRepayPlanRecordBean. Unknown keys are skipped.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvRepayPlanBean {

    /** 提示 */
    @JsonProperty("warm_prompt")
    public String warmPrompt;

    /** 回款总金额 */
    @JsonProperty("repay_sum")
    public Double repayAmt;

    /** 回款计划记录(分组) */
    @JsonProperty("repay_data")
    public List<InvRepayPlanRecordBean> repayRecord;
}
