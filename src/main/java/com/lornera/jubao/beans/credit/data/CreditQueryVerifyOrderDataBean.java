/*
 * Holds the boolean status of an order verification; a missing key leaves it false, and unknown
 * keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryVerifyOrderDataBean implements Serializable {

    @JsonProperty("status")
    public boolean status;






}
