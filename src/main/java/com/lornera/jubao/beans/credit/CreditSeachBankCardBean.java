/*
 * Maps a reply whose data object binds to CreditSeachBankCardDataBean; unknown JSON keys are
 * skipped instead of failing.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditSeachBankCardDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditSeachBankCardBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditSeachBankCardDataBean data;
}
