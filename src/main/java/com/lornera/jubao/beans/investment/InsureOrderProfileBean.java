/*
 * Paged list of insurance orders: count and page numbers with a list of OrderProfile summaries.
 * Each summary holds id, customer, product, guarantee period, amount and status, and unknown keys
 * are skipped at both levels.
 */
package com.lornera.jubao.beans.investment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsureOrderProfileBean {

    @JsonProperty("count")
    public Integer count;

    @JsonProperty("page")
    public Integer page;

    @JsonProperty("orders")
    public List<OrderProfile> orders;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderProfile{

        /**
         * The summaries use snake_case keys, unlike the camelCase keys InsureOrderDetailBean reads
         * for the same order.
         */
        @JsonProperty("id")
        public String orderId;

        @JsonProperty("name")
        public String customerName;

        @JsonProperty("project_name")
        public String productName;

        @JsonProperty("guarantee_start_time")
        public String guaranteeStartTime;

        @JsonProperty("guarantee_end_time")
        public String guaranteeEndTime;

        @JsonProperty("insurance_order_wealth")
        public Double orderAmt;

        @JsonProperty("policy_status")
        public Integer status;

    }

}
