/*
 * Extends BankCardParserBean with a string array of choices. The bean stores and returns the same
 * array, so changes through either reference are shared.
 */
package com.lornera.jubao.domain;


/**
 * 转出详情
 */
public class RollOutParserBean extends BankCardParserBean {

	private static final long serialVersionUID = 1L;

	private String[] choose;

	public String[] getChoose() {
		return choose;
	}

	public void setChoose(String[] choose) {
		this.choose = choose;
	}
}
