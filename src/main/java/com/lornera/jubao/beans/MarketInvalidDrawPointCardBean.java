package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 抽奖点活动-不可用的抽奖卡
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketInvalidDrawPointCardBean {

    /** 使用期限：格式：yyyy年m月d日 */
    @JsonProperty("end_time")
    public String end_time;
    /** 优惠券id */
    @JsonProperty("id")
    public int id;
    /** 状态 1:抽奖机会已使用 2:抽奖机会已过期 */
    @JsonProperty("status")
    public Integer status;

}
