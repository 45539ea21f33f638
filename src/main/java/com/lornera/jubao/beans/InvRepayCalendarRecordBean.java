package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 回款日历某一天的流水记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvRepayCalendarRecordBean implements Serializable {

    /** '消息(标)id或交易id', */
    @JsonProperty("id")
    public String id;

    /** 流水时间 */
    @JsonProperty("created_at")
    public String createdAt;

    /** 用于分组的时间数据，去除具体时间 */
    public String createdAtGroup;

    /** 产品名称 */
    @JsonProperty("project_name")
    public String projectName;

    /** 回款类型 (1待收，2已收) */
    @JsonProperty("type")
    public Integer type;

    /** 回款 */
    @JsonProperty("cash")
    public String cash;
}
