/*
 * Binds a loan-term range (max, min and value) from JSON as Strings; it does not implement
 * Serializable.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditProductDataLoanTermDataBean{

    @JsonProperty("max")
    public String max;

    @JsonProperty("min")
    public String min;

    @JsonProperty("value")
    public String value;


}
