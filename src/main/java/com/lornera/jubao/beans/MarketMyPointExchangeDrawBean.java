/*
 * One option for trading points into draw points: its validity period and its point cost, both
 * kept as text.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 我的积分 - 兑换抽奖点列表配置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyPointExchangeDrawBean implements Serializable{

    /**
     * A fixed serial version id keeps the Serializable form readable across compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /** 兑换有效期*/
    @JsonProperty("expire_time")
    public String expireTime;

    /** 兑换积分数*/
    @JsonProperty("points")
    public String points;

}
