/*
 * Maps a reply whose data object binds to CreditPromoteStatusDataBean; unknown JSON keys are
 * skipped instead of failing.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditPromoteStatusDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditPromoteStatusBean extends CreditBaseBean{
    @JsonProperty("data")
    public CreditPromoteStatusDataBean data;
}
