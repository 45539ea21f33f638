package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 我的积分 - 我的礼品列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyPointGiftBean implements Serializable{

    /** 券id*/
    @JsonProperty("gid")
    public int gid;

    /** 礼品券类型 (0 实礼券 1网贷现金)*/
    @JsonProperty("choiceType")
    public Integer choiceType;

    /** 礼品券描述*/
    @JsonProperty("couponDescribe")
    public String couponDescribe;

    /** 礼品券名称*/
    @JsonProperty("couponName")
    public String couponName;

    /** 礼品券有效期期限，日期格式如（2016-05-08 10:20:30）*/
    @JsonProperty("endTime")
    public String endTime;

    /** 礼品券状态 【 0 未使用 1 已使用 2 过期(包括手动作废) 】*/
    @JsonProperty("status")
    public Integer status;

    /** 详情url*/
    @JsonProperty("url")
    public String url;
}
