/*
 * The "domain" array becomes a list of credit orders; each order is a static nested class so
 * Jackson can build it without an outer instance.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanCreditOrderBean extends LoanBaseBean {
    @JsonProperty("domain")
    public List<LoanCreditOrderRecordBean> orderList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoanCreditOrderRecordBean {
        @JsonProperty("endDate")
        public String endDate;
        @JsonProperty("productId")
        public String productId;
        /**
         * Two keys carry names: "invmProjName" fills productName while "productName" fills
         * creditProductName, so field names do not match their keys.
         */
        @JsonProperty("invmProjName")
        public String productName;
        @JsonProperty("totalAmount")
        public Double totalLimit;
        @JsonProperty("canAmount")
        public Double restLimit;
        @JsonProperty("dayInterestRate")
        public Double dayInterestRate;
        @JsonProperty("productName")
        public String creditProductName;
        @JsonProperty("userOrderId")
        public String userOrderId;
    }
}
