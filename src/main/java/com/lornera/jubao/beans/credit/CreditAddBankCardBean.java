/*
 * Response for adding a bank card. Redeclaring data hides the inherited generic field, so code
 * holding this type reads the typed CreditAddBankCardDataBean.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditAddBankCardDataBean;

/**
 * 添加银行卡
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditAddBankCardBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditAddBankCardDataBean data;
}
