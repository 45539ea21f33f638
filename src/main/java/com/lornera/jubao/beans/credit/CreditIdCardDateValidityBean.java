/*
 * Response for an ID-card validity check. Data is deserialised into
 * CreditIdCardDateValidityDataBean.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditIdCardDateValidityDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditIdCardDateValidityBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditIdCardDateValidityDataBean data;
}
