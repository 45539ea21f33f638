/*
 * Wraps the count reply so its data object binds to CreditQueryMarketCountDataBean, and keys not
 * declared here are skipped during binding.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditQueryMarketCountDataBean;

/**
 * 其他可用优惠券数量统计
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryMarketCountBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditQueryMarketCountDataBean data;     //查询营销活动数量
}
