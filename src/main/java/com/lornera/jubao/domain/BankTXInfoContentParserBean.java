/*
 * Serializable record of one card for withdrawal: id, account number and holder name, bank name
 * and number, cred_num, logo, single_amt and valid_cash, all strings, plus an int flag. Amounts
 * are kept as text, so any arithmetic on them must parse first. Accessors keep the fields'
 * snake_case spelling, so property names match the field names.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 银行卡/提现信息
 */
public class BankTXInfoContentParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String acct_num;
	private String acct_name;
	private String bank_name;
	private String bank_no;
	private String cred_num;
	private String logo;
	private String single_amt;
	private String valid_cash;
	/**
	 * As a primitive, flag reads 0 when never set, while the string fields read null.
	 */
	private int flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAcct_num() {
		return acct_num;
	}

	public void setAcct_num(String acct_num) {
		this.acct_num = acct_num;
	}

	public String getAcct_name() {
		return acct_name;
	}

	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public String getCred_num() {
		return cred_num;
	}

	public void setCred_num(String cred_num) {
		this.cred_num = cred_num;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSingle_amt() {
		return single_amt;
	}

	public void setSingle_amt(String single_amt) {
		this.single_amt = single_amt;
	}

	public String getValid_cash() {
		return valid_cash;
	}

	public void setValid_cash(String valid_cash) {
		this.valid_cash = valid_cash;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
