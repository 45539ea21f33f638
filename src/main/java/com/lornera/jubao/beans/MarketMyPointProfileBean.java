/*
 * Points overview: usable and pending scores plus an open map.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * 我的积分 - 积分概览
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyPointProfileBean {

    /**
     * String keys mapped to Integer values as sent by the server. The map is null when the key is
     * absent.
     */
    @JsonProperty("open")
    public Map<String, Integer> open;
    /** 可用积分 */
    @JsonProperty("enable_score")
    public Integer validScore;

    /** 待使用积分 */
    @JsonProperty("freeze_score")
    public Integer freezeScore;
}
