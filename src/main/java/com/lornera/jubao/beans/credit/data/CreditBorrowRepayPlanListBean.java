package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * repayPlanList
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBorrowRepayPlanListBean implements Serializable{

	/**
	 * 当前期次
	 */
	@JsonProperty("currentNum")
	public int currentNum;
	/**
	 * 当前期剩余还款费用
	 */
	@JsonProperty("leftRepayFee")
	public String leftRepayFee;
	/**
	 * 当前期剩余还款利息
	 */
	@JsonProperty("leftRepayInterest")
	public String leftRepayInterest;
	/**
	 * 当前期剩余服务费
	 */
	@JsonProperty("leftRepayManagementFee")
	public String leftRepayManagementFee;
	/**
	 * 当前期剩余逾期费
	 */
	@JsonProperty("leftRepayOverdueFee")
	public String leftRepayOverdueFee;
	/**
	 * 当前期剩余还款本金
	 */
	@JsonProperty("leftRepayPrincipal")
	public String leftRepayPrincipal;
	/**
	 * 当前期剩余金额
	 */
	@JsonProperty("leftSumAmount")
	public String leftSumAmount;
	/**
	 * 当期应还日期
	 */
	@JsonProperty("repayDay")
	public long repayDay;
	/**
	 * 当前期还款状态
	 */
	@JsonProperty("repayPlanStatus")
	public String repayPlanStatus;
	/**
	 * 当前期还款状态 中文
	 */
	@JsonProperty("statusDesc")
	public String statusDesc;


}
