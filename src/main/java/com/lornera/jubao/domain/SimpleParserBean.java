/*
 * A minimal result made of an integer status and an error message.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 简单结果: status 与 errorMessage
 */
public class SimpleParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an unset status reads 0 and cannot be told apart from an explicit 0.
	 */
	private int status;
	private String errorMessage;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
