package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 借款记录详情
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBorrowRecordDetailDataBean implements Serializable{

	/**
	 * 借款记录列表
	 */
	@JsonProperty("LoanRecordRespPojo")
	public List<CreditBorrowRecordDetailListDataBean> LoanRecordRespPojo;
	/**
	 * 开户行账号
	 */
	@JsonProperty("account")
	public String account;
	/**
	 * 开户行名称
	 */
	@JsonProperty("bankName")
	public String bankName;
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
	 * 合同文件pdf
	 */
	@JsonProperty("contractFile")
	public String contractFile;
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
	 * 分页 当前页
	 */
	@JsonProperty("currentPage")
	public int currentPage;
	/**
	 * 当前期数
	 */
	@JsonProperty("currentTerm")
	public String currentTerm ;
	/**
	 * 证件类型
	 */
	@JsonProperty("idKind")
	public String idKind;
	/**
	 * idNo
	 */
	@JsonProperty("idNo")
	public String idNo;
	/**
	 * 执行费率
	 */
	@JsonProperty("interestRate")
	public String interestRate;
	/**
	 * 借据号
	 */
	@JsonProperty("invoiceId")
	public String invoiceId;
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
	 * 贷款用途 中文
	 */
	@JsonProperty("loanPurposeCn")
	public String loanPurposeCn ;
	/**
	 * 期限单位
	 */
	@JsonProperty("loanUnit")
	public String loanUnit;
	/**
	 * 期限单位 中文
	 */
	@JsonProperty("loanUnitDesc")
	public String loanUnitDesc ;
	/**
	 *  分页 一页显示记录数
	 */
	@JsonProperty("pageSize")
	public int pageSize;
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
	public String productName ;
	/**
	 * repayPlanList
	 */
	@JsonProperty("repayPlanList")
	public List<CreditBorrowRepayPlanListBean> repayPlanList;
	/**
	 * repaymentDay	还款日期
	 */
	@JsonProperty("repaymentDay")
	public String repaymentDay ;
	/**
	 * repaymentMethod	还款方式
	 */
	@JsonProperty("repaymentMethod")
	public String repaymentMethod ;
	/**
	 * 还款方式 中文
	 */
	@JsonProperty("repaymentMethodDesc")
	public String repaymentMethodDesc;
	/**
	 * 合同状态
	 */
	@JsonProperty("status")
	public String status;
	/**
	 * 合同状态 中文
	 */
	@JsonProperty("statusDesc")
	public String statusDesc ;
	/**
	 * 申请时间
	 */
	@JsonProperty("submitDate")
	public long submitDate ;
	/**
	 * 期次
	 */
	@JsonProperty("termNum")
	public String termNum;
	/**
	 *  总记录数
	 */
	@JsonProperty("totleCount")
	public int totleCount;
	/**
	 *  总页数
	 */
	@JsonProperty("totlePage")
	public int totlePage;
	/**
	 *总记录数
	 */
	@JsonProperty("totleResult")
	public int totleResult;
	/**
	 * 用户Id
	 */
	@JsonProperty("userId")
	public String userId;

}
