package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我的积分 - 积分记录列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyPointRecordBean {
    /** 收入or支出类型(1收入，2支出) */
    @JsonProperty("TYPE")
    public Integer type;
    /** 打开来源名称 */
    @JsonProperty("channel_type")
    public Integer channelType;
    /** 积分值 */
    @JsonProperty("score")
    public Integer pointValue;
    /** 记录时间 */
    @JsonProperty("created_at")
    public String recordTime;
    /** remark */
    @JsonProperty("remark")
    public String remark;
    /** status */
    @JsonProperty("status")
    public Integer status;

}
