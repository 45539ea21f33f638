/*
 * Maps one product configuration from JSON, covering loan term, fixed rate, repayment method and
 * combination type code, and skips unknown keys.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditProductConfigPojoDataBean implements Serializable {

    @JsonProperty("loanTerm")
    public String loanTerm;

    /**
     * BigDecimal keeps the rate's decimal digits exactly instead of rounding them through double.
     */
    @JsonProperty("fixedRate")
    public BigDecimal fixedRate;

    @JsonProperty("repayMethod")
    public String repayMethod;

    @JsonProperty("productCombinationTypeCode")
    public String productCombinationTypeCode;
}
