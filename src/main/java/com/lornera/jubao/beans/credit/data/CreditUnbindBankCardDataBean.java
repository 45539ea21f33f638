/*
 * Maps a JSON reply holding one boolean status; when the key is absent, the field stays false.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUnbindBankCardDataBean {
    /**
     * status : false
     */

    @JsonProperty("status")
    public boolean status;
}
