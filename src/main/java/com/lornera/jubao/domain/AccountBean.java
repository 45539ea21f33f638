/*
 * Serializable record of the signed-in account: customer id, mobile, password and real name, each
 * readable and writable through its own getter and setter.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 当前登录的账号
 */
public class AccountBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public AccountBean() {
	}

	public AccountBean(String customerId, String mobile, String password, String realname) {
		this.customerId = customerId;
		this.mobile = mobile;
		this.password = password;
		this.realname = realname;
	}

	/**
	 * Leaves realname null; a caller that needs the name must use the four-argument form or call
	 * setRealname.
	 */
	public AccountBean(String customerId, String mobile, String password) {
		this.customerId = customerId;
		this.mobile = mobile;
		this.password = password;
	}

	private String customerId;
	private String mobile;
	private String password;
	private String realname;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
}
