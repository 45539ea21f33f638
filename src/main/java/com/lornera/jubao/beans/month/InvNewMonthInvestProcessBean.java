/*
 * Maps one step of an investment's progress from snake_case JSON: the project name, the child
 * order id and a status string.
 */
package com.lornera.jubao.beans.month;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvNewMonthInvestProcessBean {

    @JsonProperty("project_name")
    public String productName;
    @JsonProperty("son_order_id")
    public String sonOrderId;
    @JsonProperty("status")
    public String status;
}
