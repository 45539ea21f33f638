/*
 * Maps a reply whose data object binds to CreditQueryOrderDataBean; unknown JSON keys are skipped
 * instead of failing.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditQueryOrderDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryCreditOrderBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditQueryOrderDataBean data;
}
