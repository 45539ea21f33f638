/*
 * Maps a reply whose data object binds to CreditRepayBillDetailDataBean, skipping JSON keys this
 * class does not declare.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditRepayBillDetailDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayBillDetailBean  extends CreditBaseBean{
    @JsonProperty("data")
    public CreditRepayBillDetailDataBean data;
}
