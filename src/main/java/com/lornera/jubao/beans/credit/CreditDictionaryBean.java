/*
 * Response for a dictionary query. Its payload is deserialised into CreditDictionaryDataBean.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditDictionaryDataBean;

/**
 * 字典查询
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditDictionaryBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditDictionaryDataBean data;
}
