/*
 * Response for the current repayment amount. Data is a typed CreditCurrentRepayDataBean, null when
 * the key is absent.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditCurrentRepayDataBean;

/**
 * 获取当前还款额信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCurrentRepayBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditCurrentRepayDataBean data;

}
