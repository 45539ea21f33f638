/*
 * An annex name, a deposit path and a type read from JSON; type is a primitive int, so an absent
 * key leaves 0.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanNewConfigBean {
    @JsonProperty("annexName")
    public String annexName;
    @JsonProperty("depositPath")
    public String depositPath;
    @JsonProperty("type")
    public int type;
}
