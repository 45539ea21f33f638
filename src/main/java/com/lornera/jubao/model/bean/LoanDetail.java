package com.lornera.jubao.model.bean;

import com.lornera.jubao.model.SelectableBean;

/**
 * Loan row; principal, fee and total describe repayment, while amount is the credit line.
 */
public class LoanDetail extends SelectableBean {

	private static final long serialVersionUID = 1L;

	/** 项目或产品名称 */
	public String name;

	/** 渠道 */
	public String channel;

	/** 借款期限 */
	public Integer term;

	/** 期限单位 */
	public String unit;

	/** 借款利率 百分比 */
	public Double rate;

	/** 借款本金（还款） */
	public Double principal;

	/** 借款费用（还款） */
	public Double fee;

	/** 借款总金额（还款） */
	public Double total;

	/** 借款总额度（授信） */
	public Double amount;

	/** 待还期数 */
	public Integer count;

	/** 状态 */
	public Integer status;
}
