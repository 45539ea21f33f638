/*
 * Envelope fields extended by many beans here, mapped from differently named JSON keys: "errCode",
 * "errMsg", "success" and "state".
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 基础BEAN
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanBaseBean {
    @JsonProperty("errCode")
    public String code;
    @JsonProperty("errMsg")
    public String msg;
    /**
     * Boxed, so isOk is null when "success" is absent; unboxing it then throws
     * NullPointerException.
     */
    @JsonProperty("success")
    public Boolean isOk;
    @JsonProperty("state")
    public String status;

    public LoanBaseBean() {

    }
}
