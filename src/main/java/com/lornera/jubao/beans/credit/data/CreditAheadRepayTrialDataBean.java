package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 提前还款试算接口
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditAheadRepayTrialDataBean implements Serializable{

	/**
	 * loanInvoiceId	借据号
	 */
	@JsonProperty("loanInvoiceId")
	public String loanInvoiceId;
	/**
	 * trialFee	提前还款费
	 */
	@JsonProperty("trialFee")
	public String trialFee;
	/**
	 * trialInterest			试算利息
	 */
	@JsonProperty("trialInterest")
	public String trialInterest;
	/**
	 * trialRepayAmount	试算剩余期数还款金额
	 */
	@JsonProperty("trialRepayAmount")
	public String trialRepayAmount;
	/**
	 * trialRepayFeeAmount	试算剩余期数还款费
	 */
	@JsonProperty("trialRepayFeeAmount")
	public String trialRepayFeeAmount;
	/**
	 * trialRepayPrincipalAmount	试算剩余期数归还本金
	 */
	@JsonProperty("trialRepayPrincipalAmount")
	public String trialRepayPrincipalAmount;
	/**
	 * trialRepaymentFee	含提前还款费，首期服务费，平台服务费，现期逾期费
	 */
	@JsonProperty("trialRepaymentFee")
	public String trialRepaymentFee;

}
