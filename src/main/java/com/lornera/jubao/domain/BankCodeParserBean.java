/*
 * Serializable name-and-code pair with plain getters and setters; both values stay null until set.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 支持的银行: 名称与编码
 */
public class BankCodeParserBean implements Serializable {

	/**
	 * Fixed so serialized copies stay readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
