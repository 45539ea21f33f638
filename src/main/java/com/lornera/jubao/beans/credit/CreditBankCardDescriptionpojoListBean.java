/*
 * One bank's transfer limits, with single and daily limits kept as Strings that must be parsed
 * before any arithmetic.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBankCardDescriptionpojoListBean {
    @JsonProperty("bankName")
    public String bankName;
    @JsonProperty("limitAmount")
    public String limitAmount;
    @JsonProperty("dailyLimitAmount")
    public String dailyLimitAmount;

}
