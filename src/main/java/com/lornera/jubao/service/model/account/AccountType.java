/*
 * Holds an account type code with a display name fixed at construction: codes 1 and 2 get their
 * own names, any other code gets an empty name, and createDefault uses 2.
 */
package com.lornera.jubao.service.model.account;

/**
 * 账户类型
 */
public class AccountType {

	/**
	 * 账户类型
	 */
	private final int type;

	/**
	 * 名称
	 */
	private final String name;

	/**
	 * 账户类型构造方法
	 */
	public AccountType(int accountType) {
		this.type = accountType;
		if (accountType == 1) {
			this.name = "鑫源普惠网贷账户";
		} else if (accountType == 2) {
			this.name = "鑫源通账户";
		} else {
			this.name = "";
		}
	}

	/**
	 * 创建默认的账户
	 */
	public static AccountType createDefault() {
		return new AccountType(2);
	}

	public int getType() {
		return type;
	}

}
