/*
 * Jackson model of a smart-investment order whose Java names differ from their JSON keys. Any
 * absent key yields null.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestOrderSmartBean implements Serializable {

    /**
     * The mapping is id to orderId, project_group_id to projectId, amount to planAmount,
     * group_order_amount to realAmount, created_at to orderTime and project_group_name to
     * projectName.
     */
    @JsonProperty("id")
    public String orderId;
    @JsonProperty("uid")
    public String uid;
    @JsonProperty("project_group_id")
    public String projectId;
    @JsonProperty("amount")
    public Double planAmount;
    @JsonProperty("status")
    public Integer status;
    @JsonProperty("created_at")
    public String orderTime;
    @JsonProperty("group_order_amount")
    public Double realAmount;
    @JsonProperty("project_group_name")
    public String projectName;
}
