/*
 * Maps a reply whose data object binds to CreditLoanInfoDataBean; unknown JSON keys are skipped
 * rather than raising an error.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditLoanInfoDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditLoanInfoBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditLoanInfoDataBean data;
}
