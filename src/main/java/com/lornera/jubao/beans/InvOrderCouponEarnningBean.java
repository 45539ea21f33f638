/*
 * Pairs an amount with its income, both kept as text, for coupon earning results decoded by
 * Jackson.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvOrderCouponEarnningBean {
    @JsonProperty("amount")
    public String amount;

    @JsonProperty("income")
    public String income;
}
