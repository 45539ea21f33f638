/*
 * Serializable record of one loan: number, type, purpose, term, borrower, rate and status, plus an
 * int id and the account and bank fields of a bound card.
 */
package com.lornera.jubao.model;

import java.io.Serializable;

public class LoanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 借款编号 */
	public String loanNo;

	/** 借款类别 */
	public Integer loanType;

	/** 借款目的 */
	public String purpose;

	/** 借款期限 */
	public String term;

	/** 借款人姓名 */
	public String borrower;

	/** 借款利率 */
	public Double rate;


	/** 借款状态 */
	public String status;

	/** 绑定的银行卡 (WalletDataRepository.fetchCardBinding) */
	public int id;

	public String accountName;

	public String accountNum;

	public String bankCode;

	public String bankName;

	public String note;

	public String extra;
}
