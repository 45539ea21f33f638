/*
 * Tells whether a red packet can be used and how much it is worth. Both fields are boxed, so
 * missing keys stay null rather than 0.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: WalletRedPacketBean
 * 可用红包
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletRedPacketBean {

    @JsonProperty("isAvailableRedAmount")
    public Integer isAvailableRedAmount;       //是: 1   否:0
    @JsonProperty("redPacketAmount")
    public Double redPacketAmount;      //红包金额
}
