/*
 * One usable draw card: its id and expiry text, plus a selection flag.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 抽奖点活动-可用的抽奖卡
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketDrawPointCardBean {

    /** 使用期限：格式：yyyy年m月d日 */
    @JsonProperty("end_time")
    public String end_time;
    /** 优惠券id */
    @JsonProperty("id")
    public int id;

    /**
     * Unannotated, so Jackson binds it only from a key named selected. It is false by default.
     */
    public boolean selected;

    public int status;


}
