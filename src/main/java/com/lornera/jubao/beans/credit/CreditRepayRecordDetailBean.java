/*
 * Maps a reply whose data object binds to CreditRepayRecordDetailDataBean, skipping JSON keys this
 * class does not declare.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditRepayRecordDetailDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayRecordDetailBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditRepayRecordDetailDataBean data;
}
