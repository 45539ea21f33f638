package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我的积分 - 会员抽奖点奖励记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketDrawPointInfoBean {

    /** 抓奖次数*/
    @JsonProperty("num")
    public Integer num;

    /** 消耗积分 */
    @JsonProperty("score")
    public Integer score;

    /** 获得积分*/
    @JsonProperty("point")
    public Integer point;

    /** 时间*/
    @JsonProperty("time")
    public String time;
}
