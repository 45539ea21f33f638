/*
 * Result of a borrow request: loanApplyId and loanMsg read next to the inherited envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 借款处理结果实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanBorrowResultBean extends LoanBaseBean {
    @JsonProperty("loanApplyId")
    public String loanApplyId;

    @JsonProperty("loanMsg")
    public String loanMsg;
}
