/*
 * Carries the parameters shown before a redemption: type, notice text, explanation link, prompt,
 * per-share amount and the maximum number of shares allowed.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped, so fields the server adds do not break decoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestNewMonthRedeemRequestBean{
	/**
	 * 赎回类型 单份或多份
	 */
	@JsonProperty("redeemType")
	public Integer type;

	/**
	 *公告
	 */
	@JsonProperty("announcement")
	public String announcement;
	/**
	 * 说明
	 */
	@JsonProperty("explainUrl")
	public String url;

	@JsonProperty("redeemPrompt")
	public String redeemPrompt;

	/**
	 * 单份金额
	 */
	@JsonProperty("eachShareAmount")
	public Double everyAmount;
	/**
	 * 最大赎回份额
	 */
	@JsonProperty("redeemMaxShare")
	public Integer redemptionMax;

	
}
