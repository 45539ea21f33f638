/*
 * Carries the outcome of a repayment confirmation: a boolean status, which is false when absent,
 * and an orderId String; unknown keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayConfirmDataBean implements Serializable {

    @JsonProperty("status")
    public boolean status;

    @JsonProperty("orderId")
    public String orderId;

}
