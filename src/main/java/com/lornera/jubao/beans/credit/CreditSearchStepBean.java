/*
 * Maps a reply whose data object binds to CreditSearchStepDataBean; unknown JSON keys are skipped
 * instead of failing.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditSearchStepDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditSearchStepBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditSearchStepDataBean data;
}
