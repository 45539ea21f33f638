/*
 * Insurance order detail: order and policy fields plus nested InsuredPerson and PolicyHolder
 * objects, filled by Jackson with unknown keys skipped at each level. The outer class and both
 * nested types implement Serializable, so the whole object graph can be written with Java
 * serialization. Any field type added later must also be Serializable, or writing it fails with
 * NotSerializableException. Monetary totals arrive as Doubles, while rates, premiums and dates
 * stay as strings.
 */
package com.lornera.jubao.beans.investment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsureOrderDetailBean implements Serializable {

    @JsonProperty("id")
    public String id;

    @JsonProperty("isLegal")
    public Integer isLegal;

    @JsonProperty("orderNo")
    public String orderNo;

    @JsonProperty("policyNo")
    public String policyNo;

    @JsonProperty("policyStatus")
    public Integer policyStatus;

    @JsonProperty("productName")
    public String productName;

    @JsonProperty("orderTime")
    public String orderTime;

    @JsonProperty("isHolder")
    public Integer isHolder;

    /**
     * The insured key binds here; the nested type is Serializable so the parent stays
     * serializable.
     */
    @JsonProperty("insured")
    public InsuredPerson insuredPerson;

    @JsonProperty("policyHolder")
    public PolicyHolder policyHolder;

    /**
     * applyNum also appears inside InsuredPerson; each copy binds from its own level of the JSON,
     * so the two can differ.
     */
    @JsonProperty("applyNum")
    public Integer applyNum;

    /**
     * amount, totalAmount and totalPremium are Doubles, while actualPremium, initialRate and
     * discountRate are kept as the Strings the JSON gives.
     */
    @JsonProperty("amount")
    public Double amt;

    @JsonProperty("initialRate")
    public String initialRate;

    @JsonProperty("paymentPeriod")
    public String paymentPeriod;

    @JsonProperty("insEndDate")
    public String insureEndDate;

    @JsonProperty("actualPremium")
    public String actualPremium;

    @JsonProperty("discountRate")
    public String discountRate;

    @JsonProperty("paymentFreq")
    public String paymentFreq;

    @JsonProperty("valueDate")
    public String valueDate;

    @JsonProperty("policyStatusPic")
    public String statusPic;

    /**
     * returnFlag binds into this field; as an Integer it is null when the key is missing.
     */
    @JsonProperty("returnFlag")
    public Integer surrenderAvailable;

    @JsonProperty("guaranteeTime")
    public String guaranteeTime;

    @JsonProperty("totalAmount")
    public Double totalAmtLimit;

    @JsonProperty("freeLookEndDate")
    public String freeLookEndDate;

    @JsonProperty("totalPremium")
    public Double totalPremium;

    @JsonProperty("beforeIssueRateReturn")
    public String beforeIssueRateReturn;

    /**
     * Holder and insured share most keys but are separate types. The field here is birthDay and in
     * InsuredPerson it is birthday, but both bind from the same birthday key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PolicyHolder implements Serializable{

        @JsonProperty("name")
        public String name;

        @JsonProperty("gender")
        public String gender;

        @JsonProperty("birthday")
        public String birthDay;

        @JsonProperty("mobile")
        public String mobile;

        @JsonProperty("certiCode")
        public String certiCode;

        @JsonProperty("address")
        public String address;

        @JsonProperty("zipCode")
        public String zipCode;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InsuredPerson implements Serializable{

        @JsonProperty("insuredRelation")
        public String insuredRelation;

        @JsonProperty("name")
        public String name;

        @JsonProperty("gender")
        public String gender;

        @JsonProperty("birthday")
        public String birthday;

        @JsonProperty("mobile")
        public String mobile;

        @JsonProperty("certiCode")
        public String certiCode;

        @JsonProperty("address")
        public String address;

        @JsonProperty("applyNum")
        public Integer applyNum;

    }

}
