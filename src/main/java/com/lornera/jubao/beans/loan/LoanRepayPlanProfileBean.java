/*
 * Repayment plan data: a paged list of LoanRepayPlanItemBean under "pager" and a totalRepay
 * String, beside the envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 还款计划数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanRepayPlanProfileBean extends LoanBaseBean implements Serializable {
    @JsonIgnore
    private static final long serialVersionUID = 1L;

    @JsonProperty("pager")
    public LoanPagerBean<LoanRepayPlanItemBean> repayPlanList;
    /**
     * totalRepay is a String here although each plan row's totalRepay is a Double.
     */
    @JsonProperty("totalRepay")
    public String totalRepay;
}
