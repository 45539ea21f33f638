/*
 * Serializable result holder: an int status, an error message, and needConfirm, needCheckMobileNo
 * and applicationNo as strings. The two need fields are text rather than booleans, so callers
 * compare their string values.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 验证结果
 */
public class HXCodeParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so status reads 0 when it was never set.
	 */
	private int status;
	private String errorMessage;
	private String needConfirm;
	private String needCheckMobileNo;
	private String applicationNo;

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

	public String getNeedConfirm() {
		return needConfirm;
	}

	public void setNeedConfirm(String needConfirm) {
		this.needConfirm = needConfirm;
	}

	public String getNeedCheckMobileNo() {
		return needCheckMobileNo;
	}

	public void setNeedCheckMobileNo(String needCheckMobileNo) {
		this.needCheckMobileNo = needCheckMobileNo;
	}

	public String getApplicationNo() {
		return applicationNo;
	}

	public void setApplicationNo(String applicationNo) {
		this.applicationNo = applicationNo;
	}
}
