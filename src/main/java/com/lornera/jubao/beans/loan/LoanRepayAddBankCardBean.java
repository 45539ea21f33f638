/*
 * Reads payOrderId and tattedId from the response, beside the inherited envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoanRepayAddBankCardBean extends LoanBaseBean {
    @JsonProperty("payOrderId")
    public String payOrderId;
    @JsonProperty("tattedId")
    public String tattedId;
}
