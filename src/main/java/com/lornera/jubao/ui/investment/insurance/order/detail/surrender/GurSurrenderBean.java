/*
 * Holds the surrender quote returned by the server: the order id, the amounts the surrender screen
 * shows, and a result flag with a message. Jackson maps each field from the capitalised JSON key
 * named in its annotation.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail.surrender;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * JSON keys with no matching field are skipped rather than failing deserialisation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GurSurrenderBean implements Serializable{
    @JsonProperty("OrderId") public String orderId;
    @JsonProperty("IsCancelPolicy") public Integer isCancelPolicy;
    @JsonProperty("WithdrawMoney") public Double withdrawMoney;
    @JsonProperty("PolicyValue") public Double policyValue;
    @JsonProperty("Fee") public Double fee;
    @JsonProperty("AvailableMoney") public Double availableMoney;
    @JsonProperty("IsSuccess") public Integer isSuccess;
    @JsonProperty("Message") public String message;
    @JsonProperty("state") public String state;
}
