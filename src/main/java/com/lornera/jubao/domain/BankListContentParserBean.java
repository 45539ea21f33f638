/*
 * Serializable record of one bound card: bank name, account number, code, province, city and
 * opening-branch name, all strings and null until set. Fields keep snake_case names and the
 * accessors repeat that spelling, as in getAcct_num, so bean-style property names come out as
 * acct_num, open_bank_name and so on, identical to the field names.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 已绑定银行卡
 */
public class BankListContentParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bank_name;
	private String acct_num;
	private String code;
	private String province;
	private String city;
	private String open_bank_name;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getAcct_num() {
		return acct_num;
	}

	public void setAcct_num(String acct_num) {
		this.acct_num = acct_num;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOpen_bank_name() {
		return open_bank_name;
	}

	public void setOpen_bank_name(String open_bank_name) {
		this.open_bank_name = open_bank_name;
	}
}
