/*
 * Describes one transaction by type, status, amount, route, income, time and redeem type name. All
 * are held as text with plain accessors.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 交易明细
 */
public class TransactionParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * type and status are free strings with no constants defined here, so code that branches on
	 * them compares text and must allow for null.
	 */
	private String type;
	private String status;
	/**
	 * money and income are also text and need parsing before any arithmetic.
	 */
	private String money;
	private String route;
	private String income;
	private String time;
	private String redeemtypename;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRedeemtypename() {
		return redeemtypename;
	}

	public void setRedeemtypename(String redeemtypename) {
		this.redeemtypename = redeemtypename;
	}
}
