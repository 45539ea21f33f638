/*
 * Jackson model for a collective order summary plus its per-order rows. Amounts and the type code
 * are boxed, so a missing key gives null instead of 0.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestCollectiveOrdersBean implements Serializable {

    @JsonProperty("amount")
    public Double amount;
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("group_order_amount")
    public Double groupOrderAmount;
    @JsonProperty("type")
    public Integer type;
    @JsonProperty("updated_at")
    public String updatedAt;
    /**
     * Unlike its snake_case siblings, this key is camelCase, and the server must send exactly
     * "dataList". Each element becomes an InvMyInvestCollectiveOrderItemsBean.
     */
    @JsonProperty("dataList")
    public List<InvMyInvestCollectiveOrderItemsBean> dataList;

}
