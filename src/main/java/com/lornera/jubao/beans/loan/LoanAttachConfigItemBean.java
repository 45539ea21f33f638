/*
 * One attachment entry read from JSON; every value stays a String, and unknown keys are skipped
 * instead of failing the read.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 单个附件项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanAttachConfigItemBean {
    @JsonProperty("functionId")
    public String functionId;
    @JsonProperty("mustStatus")
    public String mustStatus;
    @JsonProperty("orderId")
    public String orderId;
    @JsonProperty("orgId")
    public String orgId;
    @JsonProperty("setId")
    public String setId;
    @JsonProperty("status")
    public String status;
    /**
     * The JSON keys "annexName" and "extenString" differ from these field names; the annotations,
     * not the field names, decide the mapping.
     */
    @JsonProperty("annexName")
    public String attachName;
    @JsonProperty("extenString")
    public String extendName;
}
