package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 借款试算
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBorrowTrialDataBean<T> implements Serializable{

	/**
	 * 试算利息
	 */
	@JsonProperty("allLeftRepayInterest")
	public String allLeftRepayInterest;
	/**
	 * 执行费率
	 */
	@JsonProperty("executeRate")
	public String executeRate;
	/**
	 * 试算服务费
	 */
	@JsonProperty("profit")
	public String profit;
	/**
	 * 期款信息
	 */
	@JsonProperty("repayPlanList")
	public List<T> repayPlanList;

}
