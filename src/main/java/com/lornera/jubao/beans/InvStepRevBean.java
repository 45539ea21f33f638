/*
 * One row of a product's tiered return table, linking a product id to an amount range with its
 * rate and per-unit interest.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * npm 我要出借 产品阶梯收益表查询
 * */

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvStepRevBean {

    /**
     * Row id, separate from productId. The numeric fields below are primitive doubles, so they are
     * never null.
     */
    @JsonProperty("id")
    public String id;
    /** 产品id*/
    @JsonProperty("invm_proj_id")
    public String productId;
    /** 最大金额*/
    @JsonProperty(value = "max_amount",defaultValue = "-1")
    public double maxAmt;
    /** 最小金额*/
    @JsonProperty(value = "min_amount",defaultValue = "-1")
    public double minAmt;
    /** 收益率*/
    @JsonProperty(value = "rate",defaultValue = "-1")
    public double rate;
    /** 单元阶梯收益*/
    @JsonProperty(value = "perInterest",defaultValue = "-1")
    public double interest;
}
