/*
 * Carries the three timestamps returned after a redemption request: the application time, the
 * expected repayment time and the repayment time. They are kept as strings exactly as the server
 * sends them.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestNewMonthRedeemResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 申请赎回时间
	 */
	@JsonProperty("applyRedeemTime")
	public String applyTime;

	/**
	 * 预计还款时间
	 */
	@JsonProperty("expectRepayTime")
	public String honourTime;

	/**
	 * 还款时间
	 */
	@JsonProperty("repayTime")
	public String overdueTime;
}
