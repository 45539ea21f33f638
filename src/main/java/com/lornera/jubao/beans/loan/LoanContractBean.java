/*
 * Reads the contract "url" string beside the inherited envelope fields; nothing checks it as a
 * URL.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 借款合同信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanContractBean extends LoanBaseBean {
    @JsonProperty("url")
    public String url;
}
