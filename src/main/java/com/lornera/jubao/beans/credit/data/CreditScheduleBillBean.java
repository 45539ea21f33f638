/*
 * Holds one repayment schedule entry read from JSON, with unknown keys ignored; every value
 * arrives as a string except the start time.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditScheduleBillBean implements Serializable {

    /**
     * currentFlag : 0
     * loanInvoiceIds : 11
     * loanStartTime : 12
     * repayAmount : 12
     */
    @JsonProperty("currentFlag")
    public String currentFlag;
    @JsonProperty("loanInvoiceIds")
    public String loanInvoiceIds;
    /**
     * A primitive long, so a missing key leaves it at 0 rather than null.
     */
    @JsonProperty("loanStartTime")
    public long loanStartTime;
    @JsonProperty("repayAmount")
    public String repayAmount;
}
