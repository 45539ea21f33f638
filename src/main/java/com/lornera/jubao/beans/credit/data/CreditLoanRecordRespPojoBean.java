package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
借款列表还款状态
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditLoanRecordRespPojoBean implements Serializable {

	/**
	 * currentTerm	当前期次
	 */
	@JsonProperty("currentTerm")
	public String currentTerm;
	/**
	 * 借款金额
	 */
	@JsonProperty("loanAmount")
	public String loanAmount;
	/**
	 * 借款申请编号
	 */
	@JsonProperty("loanApplyId")
	public String loanApplyId;
	/**
	 * productClassId	产品类型
	 */
	@JsonProperty("productClassId")
	public String productClassId;
	/**
	 * productId	产品ID
	 */
	@JsonProperty("productId")
	public String productId;
	/**
	 * 产品名称
	 */
	@JsonProperty("productName")
	public String productName;
	/**
	 * repaymentMethod	还款方式
	 */
	@JsonProperty("repaymentMethod")
	public String repaymentMethod;
	/**
	 * repaymentMethodDesc	还款方式
	 */
	@JsonProperty("repaymentMethodDesc")
	public String repaymentMethodDesc;
	/**
	 * 订单状态
	 */
	@JsonProperty("status")
	public String status;
	/**
	 * 订单状态说明
	 */
	@JsonProperty("statusDesc")
	public String statusDesc;
	/**
	 * 申请时间
	 */
	@JsonProperty("submitTime")
	public long submitTime;
	/**
	 * termNum	总期数
	 */
	@JsonProperty("termNum")
	public String termNum;
	/**
	 * 用户Id
	 */
	@JsonProperty("userId")
	public String userId;


}
