package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 分期借款记录列表详细数据
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBorrowRecordDetailListDataBean implements Serializable{

	/**
	 * 借款人姓名
	 */
	@JsonProperty("clientName")
	public String clientName;
	/**
	 * 合同结束时间
	 */
	@JsonProperty("contractEndTime")
	public long contractEndTime;
	/**
	 * 合同号
	 */
	@JsonProperty("contractId")
	public String contractId;
	/**
	 * 合同开始时间
	 */
	@JsonProperty("contractStartTime")
	public long contractStartTime;
	/**
	 * currentTerm	当前期次
	 */
	@JsonProperty("currentTerm")
	public String currentTerm;
	/**
	 * 证件类型
	 */
	@JsonProperty("idKind")
	public String idKind;
	/**
	 * idNo	证件号码
	 */
	@JsonProperty("idNo")
	public String idNo;
	/**
	 * 执行费率
	 */
	@JsonProperty("interestRate")
	public String interestRate;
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
	 * 借款期限
	 */
	@JsonProperty("loanPeriod")
	public String loanPeriod;
	/**
	 * 贷款用途
	 */
	@JsonProperty("loanPurpose")
	public String loanPurpose;
	/**
	 * 期限单位 中文
	 */
	@JsonProperty("loanUnitDesc")
	public String loanUnitDesc;
	/**
	 * 期限单位
	 */
	@JsonProperty("loanUnit")
	public String loanUnit;
	/**
	 * productClassId	产品类型编号
	 */
	@JsonProperty("productClassId")
	public String productClassId;
	/**
	 * productId	产品编号
	 */
	@JsonProperty("productId")
	public String productId;
	/**
	 * 产品名称
	 */
	@JsonProperty("productName")
	public String productName;
	/**
	 * 还款方式	 中文
	 */
	@JsonProperty("repaymentMethodDesc")
	public String repaymentMethodDesc;

	/**
	 * 还款方式
	 */
	@JsonProperty("repaymentMethod")
	public String repaymentMethod;
	/**
	 * 合同状态
	 */
	@JsonProperty("status")
	public String status;
	/**
	 * 合同状态 中文
	 */
	@JsonProperty("statusDesc")
	public String statusDesc;
	/**
	 * 申请时间
	 */
	@JsonProperty("submitTime")
	public long submitTime;
	/**
	 * 期次
	 */
	@JsonProperty("termNum")
	public String termNum;
	/**
	 * 用户Id
	 */
	@JsonProperty("userId")
	public String userId;

	/**
	 * bankName	开户行名称
	 */
	@JsonProperty("bankName")
	public String bankName;
	/**
	 * account	开户行账号
	 */
	@JsonProperty("account")
	public String account;

}
