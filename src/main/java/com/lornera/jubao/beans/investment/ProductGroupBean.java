/*
 * A product category with its type and a list of Product entries; unknown keys are ignored at both
 * levels.
 */
package com.lornera.jubao.beans.investment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductGroupBean {

    @JsonProperty("catagory")
    public String catagory;

    @JsonProperty("projectType")
    public Integer productType;

    @JsonProperty("projects")
    public List<Product> products;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Product{

        @JsonProperty("id")
        public String productId;

        @JsonProperty("projectName")
        public String productName;

        @JsonProperty("hotKey")
        public String hotKey;

        @JsonProperty("annualYield")
        public String annRate;

        /**
         * The only snake_case key here and the only Double; yield, period and share amount stay
         * Strings.
         */
        @JsonProperty("financing_amount")
        public Double allPrice;

        @JsonProperty("inPeriod")
        public String period;

        /**
         * canTransfer binds into canTrance as an Integer, null when the key is absent.
         */
        @JsonProperty("canTransfer")
        public Integer canTrance;

        @JsonProperty("shareAmount")
        public String amt;
    }

}
