/*
 * Summarises repayment bills: a current repay date, overdue and period unpaid amounts as Strings,
 * and two int counts; unknown keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayBillDataBean implements Serializable {


    /**
     * This long and the two ints below read as 0 when their keys are absent.
     */
    @JsonProperty("currentRepayDate")
    public long currentRepayDate;

    @JsonProperty("overdueUnRepayAmount")
    public String overdueUnRepayAmount;

    @JsonProperty("periodUnRepayAmount")
    public String periodUnRepayAmount;

    @JsonProperty("periodCount")
    public int periodCount;

    @JsonProperty("advanceCount")
    public int advanceCount;

}
