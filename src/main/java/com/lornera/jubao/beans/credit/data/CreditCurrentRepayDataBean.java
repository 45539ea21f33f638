package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 提前还款试算 data
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCurrentRepayDataBean implements Serializable {

	/**
	 *
	 * advanceRepayPenalty	提前还款手续费
	 */
	@JsonProperty("advanceRepayPenalty")
	public String advanceRepayPenalty;
	/**
	 * billNums	借据号
	 */
	@JsonProperty("billNums")
	public String billNums;
	/**
	 * confirmInvoiceIds	ID
	 */
	@JsonProperty("confirmInvoiceIds")
	public String confirmInvoiceIds;
	/**
	 * loanInvoiceIds	借据号
	 */
	@JsonProperty("loanInvoiceIds")
	public String loanInvoiceIds;
	/**
	 * preRepayDate			提前还款日期
	 */
	@JsonProperty("preRepayDate")
	public long preRepayDate;
	/**
	 * repayAmout	剩余应还总额
	 */
	@JsonProperty("repayAmout")
	public String repayAmout;
	/**
	 * repayFee	剩余应还费用
	 */
	@JsonProperty("repayFee")
	public String repayFee;
	/**
	 * repayInterest	剩余应还利息
	 */
	@JsonProperty("repayInterest")
	public String repayInterest;
	/**
	 * repayOverdueFee	剩余应还罚息和违约金
	 */
	@JsonProperty("repayOverdueFee")
	public String repayOverdueFee;
	/**
	 * repayPrincipal			剩余应还本金
	 */
	@JsonProperty("repayPrincipal")
	public String repayPrincipal;

}
