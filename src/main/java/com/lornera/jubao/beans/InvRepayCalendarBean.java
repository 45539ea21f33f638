/*
 * Jackson binds a repayment calendar summary here: a prompt plus pending and received cash totals,
 * skipping unknown keys. Absent totals stay null.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvRepayCalendarBean {

    /** 警告 */
    @JsonProperty("warm_prompt")
    public String warmPrompt;

    /** 待收(元) */
    @JsonProperty("wait_cash")
    public Double waitCash;

    /** 已收(元) */
    @JsonProperty("already_cash")
    public Double alreadyCash;
}
