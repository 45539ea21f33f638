/*
 * Jackson model of a credit line and its linked order. Amounts come as Strings, the rate as
 * BigDecimal, and the end date as a primitive long.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 信审的返回
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CrediLoanOderListBean implements Serializable {

    @JsonProperty("creditId")
    public String creditId;
    @JsonProperty("creditAmt")
    public String creditAmt;
    @JsonProperty("availCreditAmt")
    public String availCreditAmt;
    @JsonProperty("frozenCreditAmt")
    public String frozenCreditAmt;
    @JsonProperty("useCreditAmt")
    public String useCreditAmt;
    @JsonProperty("productId")
    public String productId;
    @JsonProperty("productName")
    public String productName;
    /**
     * The JSON rate key lands in fixedRate. BigDecimal keeps decimal digits exactly, unlike
     * double.
     */
    @JsonProperty("rate")
    public BigDecimal fixedRate;
    /**
     * As a primitive long this is 0 when creditEndDate is missing.
     */
    @JsonProperty("creditEndDate")
    public long creditEndDate;
    @JsonProperty("userOrderId")
    public String userOrderId;
    @JsonProperty("orderProductName")
    public String orderProductName;
}
