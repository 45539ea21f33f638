/*
 * Lucky red-packet amount and activity link from JSON. The amount is null when the server omits
 * it.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketLuckyBean {

	/** 幸运红包  金额，如果没有则不展示*/
	@JsonProperty("amount")
	public Double amount;
	
	/** 活动连接*/
	@JsonProperty("jumpurl")
	public String url;
}
