/*
 * Reads one "bankCardId" value alongside the envelope fields inherited from LoanBaseBean.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoanBankCardConfirmBean extends LoanBaseBean {
    @JsonProperty("bankCardId")
    public String bankCardId;
}
