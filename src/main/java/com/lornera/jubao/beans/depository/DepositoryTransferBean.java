/*
 * Maps a transfer account from JSON where field names differ from keys: acct_name fills fullName,
 * card_no fills bankCardNumber and id_no fills idNumber.
 */
package com.lornera.jubao.beans.depository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositoryTransferBean {
    @JsonProperty("acct_name")
    public String fullName;
    @JsonProperty("card_no")
    public String bankCardNumber;
    @JsonProperty("id_no")
    public String idNumber;
    @JsonProperty("bank_name")
    public String bankName;
}
