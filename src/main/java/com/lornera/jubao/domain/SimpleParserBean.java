package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 简单结果: status 与 errorMessage
 */
public class SimpleParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String errorMessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
