/*
 * Serializable wrapper around a single text value, null until setText is called.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 银行网点
 */
public class BankPointParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
