/*
 * One card in a repayment card list: identifiers, flags and names as Strings, and the three limit
 * amounts as boxed Doubles.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanRepayBankCardBean {
    @JsonProperty("isRepaymentCard")
    public String isRepaymentCard;
    @JsonProperty("bankName")
    public String bankName;
    @JsonProperty("bankNo")
    public String bankNo;
    @JsonProperty("bankLogo")
    public String bankLogo;
    @JsonProperty("bankCardId")
    public String cardId;
    /**
     * The JSON key is spelled "bankMonile", so a response sending "bankMobile" leaves this field
     * null.
     */
    @JsonProperty("bankMonile")
    public String bankMobile;
    @JsonProperty("bankCardNo")
    public String cardNo;
    /**
     * onceLimit, dayLimit and monthLimit are separate boxed values, each null when its key is
     * absent.
     */
    @JsonProperty("onceLimitAmount")
    public Double onceLimit;
    @JsonProperty("monthLimitAmount")
    public Double monthLimit;
    @JsonProperty("dayLimitAmount")
    public Double dayLimit;
    /**
     * auStatus and isMainCard are Strings, not Booleans.
     */
    @JsonProperty("authorizeStatus")
    public String auStatus;
    @JsonProperty("mainStatus")
    public String isMainCard;
    @JsonProperty("status")
    public String status;
    @JsonProperty("userName")
    public String userName;
    @JsonProperty("cardType")
    public String cardType;
    @JsonProperty("bindStatus")
    public String bindStatus;

}
