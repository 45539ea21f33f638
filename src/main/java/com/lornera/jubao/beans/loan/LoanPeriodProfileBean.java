/*
 * The "loanPlanDomainList" array is read into periodList as LoanPeriodDetailBean entries, next to
 * the envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanPeriodProfileBean extends LoanBaseBean {
    @JsonProperty("loanPlanDomainList")
    public List<LoanPeriodDetailBean> periodList;
}
