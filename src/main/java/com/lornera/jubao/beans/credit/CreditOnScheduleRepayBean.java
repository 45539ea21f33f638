/*
 * Maps a reply whose data object binds to CreditOnScheduleRepayDataBean, skipping JSON keys this
 * class does not declare.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditOnScheduleRepayDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOnScheduleRepayBean  extends CreditBaseBean{

    @JsonProperty("data")
    public CreditOnScheduleRepayDataBean data;
}
