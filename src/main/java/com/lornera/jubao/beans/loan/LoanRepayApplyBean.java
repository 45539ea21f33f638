/*
 * The "repayApplyId" key fills applyId, read together with the inherited envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 还款申请
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanRepayApplyBean extends LoanBaseBean {
    @JsonProperty("repayApplyId")
    public String applyId;
}
