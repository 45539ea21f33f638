/*
 * Reads a response whose "domain" object fills LoanUserInfo, beside the inherited envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 有头的用户信息和工作信息
 */
public class DomainLoanUserInfoAndJobBean  extends LoanBaseBean {
    @JsonProperty("domain")
    public LoanUserInfoAndJobBean LoanUserInfo;
}
