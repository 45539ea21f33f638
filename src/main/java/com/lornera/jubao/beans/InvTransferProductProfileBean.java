/*
 * A shorter profile of a transfer product with eight fields bound by Jackson. It shares the id,
 * ln_period, ann_rev, percentage, share_amt, join_activity and status keys with the detail bean,
 * but here shareAmt is a String rather than a Double.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped, so extra server fields are dropped and only these eight are kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvTransferProductProfileBean {

    /**
     * 产品ID
     */
    @JsonProperty(value = "id")
    public String productId;
    /**
     * 产品名称
     */
    @JsonProperty(value = "display_name")
    public String productName;
    /**
     * 期限（天） 或 xx天.x倍增进
     */
    @JsonProperty(value = "ln_period")
    public String period;
    /**
     * 年化率（gh）
     */
    @JsonProperty(value = "ann_rev")
    public String annRavDesc;
    /**
     * 投保率
     */
    @JsonProperty(value = "percentage")
    public Float insurenceRate;
    /**
     * 共享(件)
     */
    @JsonProperty(value = "share_amt")
    public String shareAmt;
    /**
     * 新还款指定参加充值活动返现【借款端】
     */
    @JsonProperty(value = "join_activity")
    public String joinActivity;
    /**
     * 0=解锁，1=锁定，2=过期
     */
    @JsonProperty(value = "status")
    public Integer status;
}
