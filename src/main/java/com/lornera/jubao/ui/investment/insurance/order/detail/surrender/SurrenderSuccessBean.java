/*
 * Holds the server's reply to a surrender submission, mapped by Jackson from the capitalised JSON
 * keys: a type code, order and policy identifiers, refund references, amounts, and a result flag
 * with a message. It is Serializable so it can travel to the success screen.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail.surrender;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SurrenderSuccessBean implements Serializable{
    /**
     * Codes 1 to 3 have labels on the success screen.
     */
    @JsonProperty("CsType") public Integer csType;
    @JsonProperty("OrderId") public String orderId;
    @JsonProperty("PolicyNo") public String policyNo;
    @JsonProperty("RefundProposalNo") public String refundProposalNo;
    @JsonProperty("RefundNo") public String refundNo;
    @JsonProperty("WithdrawMoney") public Double withdrawMoney;
    @JsonProperty("AvailableMoney") public Double availableMoney;
    /**
     * 1 means success and 0 means failure with Message shown, and the presenter acts on no other
     * value.
     */
    @JsonProperty("IsSuccess") public Integer isSuccess;
    @JsonProperty("Message") public String message;
    @JsonProperty("state") public String state;
}
