/*
 * Holds one redemption record (its time, status text and share count), decoded by Jackson with
 * unknown keys ignored.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestNewMonthRedeemDetailBean{

	@JsonProperty("redeemTime")
	public String redemptionTime;

	/**
	 * 状态
	 */
	@JsonProperty("redeemStatus")
	public String state;

	/**
	 * 申请份数
	 */
	@JsonProperty("redeemShare")
	public Integer redemptionShare;


}
