/*
 * Jackson model for one order in a collective investment group. Unknown JSON keys are skipped, and
 * a missing key leaves its boxed field null rather than zero, so readers must null-check before
 * unboxing.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestCollectiveOrderItemsBean implements Serializable {

    @JsonProperty("interest")
    public Double interest;
    @JsonProperty("order_amount")
    public Double orderAmount;
    @JsonProperty("order_id")
    public String orderId;
    @JsonProperty("order_status")
    public Integer orderStatus;
    @JsonProperty("order_time")
    public String orderTime;
    @JsonProperty("project_name")
    public String projectName;

}
