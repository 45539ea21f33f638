package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 活动广场-活动简介专用bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketActivityBean {
	/** (1已开启 0未开启) */
	@JsonProperty("status")
	public Integer status;
	/** 活动链接 */
	@JsonProperty("url")
	public String url;
}
