/*
 * Maps a reply whose data object binds to CreditRepayConfirmDataBean; unknown JSON keys are
 * skipped instead of failing.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditRepayConfirmDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayConfirmBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditRepayConfirmDataBean data;
}
