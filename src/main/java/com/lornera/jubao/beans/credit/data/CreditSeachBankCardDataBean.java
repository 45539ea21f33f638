/*
 * Maps one bank entry from a card search reply, with bank id and name as strings and any other
 * JSON keys dropped.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditSeachBankCardDataBean  {
    /**
     * bankId : ggg
     * bankName : 工商银行
     */

    @JsonProperty("bankId")
    public String bankId;
    @JsonProperty("bankName")
    public String bankName;
}
