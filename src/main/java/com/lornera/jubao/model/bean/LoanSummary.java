/*
 * Serializable link of bank, card, user and loan numbers, with an int version starting at 0.
 */
package com.lornera.jubao.model.bean;

import java.io.Serializable;

public class LoanSummary implements Serializable {

	public int version = 0;

	/** 银行 */
	public String bankName;

	/** 卡号 */
	public String cardNo;

	/** 用户编号 */
	public String uid;

	/** 借款编号 */
	public String loanNo;

}
