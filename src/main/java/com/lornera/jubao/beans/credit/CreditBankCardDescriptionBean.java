/*
 * Response whose data is a CreditBankCardDescriptionBeanData parameterised with
 * CreditBankCardDescriptionpojoListBean. The field's generic type is what Jackson uses to build
 * the elements.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditBankCardDescriptionBeanData;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBankCardDescriptionBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditBankCardDescriptionBeanData<CreditBankCardDescriptionpojoListBean> data;
}
