/*
 * Maps a reply whose data is a CreditUserDataBean parameterised with CreditqueryProductListBean;
 * Jackson resolves that element type from the field's generic signature.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditUserDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryDataListBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditUserDataBean<CreditqueryProductListBean> data;   //数据列表
}
