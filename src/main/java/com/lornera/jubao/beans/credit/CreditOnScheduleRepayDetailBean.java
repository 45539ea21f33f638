/*
 * Maps a reply whose data object binds to CreditOnScheduleRepayDetailDataBean, skipping JSON keys
 * this class does not declare.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditOnScheduleRepayDetailDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOnScheduleRepayDetailBean  extends CreditBaseBean {

    @JsonProperty("data")
    public CreditOnScheduleRepayDetailDataBean data;
}
