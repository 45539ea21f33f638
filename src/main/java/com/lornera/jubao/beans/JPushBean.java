package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 极光推送处理的bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JPushBean {

	/** 跳转类型 */
	@JsonProperty("jumptype")
	public Integer jumptype;
	/** url */
	@JsonProperty("url")
	public String url;
	/** 是否已签到 (1是，0否) */
	@JsonProperty("isSign")
	public Integer isSign;
}
