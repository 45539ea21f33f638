/*
 * Response wrapper that adds, to the BaseParserBean fields, one BankTXInfoContentParserBean record
 * instead of a list.
 */
package com.lornera.jubao.domain;

/**
 * 
 * 
 * @classpath com.lornera.jubao.domain.BankTXInfoParserBean.java
 */
public class BankTXInfoParserBean extends BaseParserBean {
	private BankTXInfoContentParserBean data;

	public BankTXInfoContentParserBean getData() {
		return data;
	}

	public void setData(BankTXInfoContentParserBean data) {
		this.data = data;
	}
}
