/*
 * Serializable pair of a bank name and a bank code, exposed as the bankName and bankCode bean
 * properties and null until set.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 银行信息
 */
public class BankInfoParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankName;
	private String bankCode;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
}
