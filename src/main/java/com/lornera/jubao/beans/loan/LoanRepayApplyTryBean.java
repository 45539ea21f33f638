/*
 * Trial calculation result read beside the envelope fields; repayAmount, interestAmount and
 * totalFees are Strings, so any arithmetic needs parsing first.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 试算实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanRepayApplyTryBean extends LoanBaseBean {
    @JsonProperty("repayAmount")
    public String repayAmount;
    @JsonProperty("interestAmount")
    public String interestAmount;
    @JsonProperty("totalFees")
    public String totalFees;
    @JsonProperty("receiptId")
    public String receiptId;
    @JsonProperty("userId")
    public String userId;

}
