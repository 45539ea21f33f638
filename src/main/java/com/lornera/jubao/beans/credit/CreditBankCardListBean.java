/*
 * Response for the card list. Its data is a CreditBankCarkListDataBean typed with
 * BankCardInfoPojo, so each element deserialises into a card bean.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditBankCarkListDataBean;

/**
 * 信审的银行卡列表
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBankCardListBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditBankCarkListDataBean<BankCardInfoPojo> data;
}
