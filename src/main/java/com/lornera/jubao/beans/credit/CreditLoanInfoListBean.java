/*
 * Holds one loan product entry with identifiers, name, repayment method and term, all kept as raw
 * strings from JSON.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditLoanInfoListBean {

    @JsonProperty("productId")
    public String productId;
    @JsonProperty("productNo")
    public String productNo;
    @JsonProperty("productName")
    public String productName;
    @JsonProperty("repayMethod")
    public String repayMethod;
    /**
     * Term length and its unit arrive as separate strings, so a term is only meaningful when both
     * are read together.
     */
    @JsonProperty("loanTerm")
    public String loanTerm;
    @JsonProperty("loanTermUnit")
    public String loanTermUnit;
}
