/*
 * Holds one order's price, date, quote id, order id and status, plus name, username, mobile and
 * email, all as text. The no-argument constructor leaves every field null. The three-argument one
 * fills price, date and quoteId and leaves the rest to the setters.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 订单 (钱包/保险)
 */
public class PurseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Needed beside the three-argument constructor, because declaring that one removes the
	 * implicit default constructor.
	 */
	public PurseBean() {
	}

	public PurseBean(String price, String date, String quoteId) {
		this.price = price;
		this.date = date;
		this.quoteId = quoteId;
	}

	/**
	 * Declared after the constructors but with no initializers, so the values the constructor
	 * assigns are not overwritten.
	 */
	private String price;
	private String date;
	private String quoteId;
	private String orderId;
	private String status;
	private String name;
	private String username;
	private String mobile;
	private String email;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
