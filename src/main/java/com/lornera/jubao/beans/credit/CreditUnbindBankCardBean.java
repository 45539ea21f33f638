/*
 * Maps a reply whose data object binds to CreditUnbindBankCardDataBean, skipping JSON keys this
 * class does not declare.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditUnbindBankCardDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUnbindBankCardBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditUnbindBankCardDataBean data;
}
