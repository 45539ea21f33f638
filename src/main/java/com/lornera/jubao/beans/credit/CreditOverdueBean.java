/*
 * Maps a reply whose data object binds to CreditOverdueDataBean; unknown JSON keys are skipped
 * instead of failing.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditOverdueDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOverdueBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditOverdueDataBean data;
}
