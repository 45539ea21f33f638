/*
 * List element for one coupon, holding its name, description, code, amount, dates, status and
 * product scope as plain strings, each with a getter and setter that store and return the value
 * unchanged. Status and product scope are numeric codes kept as text, so callers compare them as
 * strings.
 */
package com.lornera.jubao.domain;

/**
 * 
 * 
 * @description 优惠券列表实体bean
 * 
 * @classpath com.lornera.jubao.domain.CouponParserBean.java
 */
public class CouponParserBean {
	private String name;/* 标题 */
	private String description;/* 描述 */
	private String code;/* 编码 */
	private String coupon_type_name;/* 券名称 */
	/**
	 * Money amount as text; callers must parse it before any arithmetic.
	 */
	private String coupon_money;/* 券金额 */
	/**
	 * The expiry, start and use dates are separate strings, and nothing keeps them ordered or in
	 * one format.
	 */
	private String coupon_date;/* 到期时间 */
	private String coupon_from_date;/* 生效时间 */
	private String coupon_use_date;/* 使用时间 */
	/**
	 * Compare with equals against "0", "1" or "2"; null or any other text fits none of the listed
	 * states.
	 */
	private String coupon_status;/* 0未使用 1使用 2,过期 */
	/**
	 * Scope code as text; "0" covers all products, while "1" and "2" each limit the coupon to one
	 * kind.
	 */
	private String product_type;/* 产品类型 0 全部 1 理财 2 基金 */

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCoupon_type_name() {
		return coupon_type_name;
	}

	public void setCoupon_type_name(String coupon_type_name) {
		this.coupon_type_name = coupon_type_name;
	}

	public String getCoupon_money() {
		return coupon_money;
	}

	public void setCoupon_money(String coupon_money) {
		this.coupon_money = coupon_money;
	}

	public String getCoupon_date() {
		return coupon_date;
	}

	public void setCoupon_date(String coupon_date) {
		this.coupon_date = coupon_date;
	}

	public String getCoupon_from_date() {
		return coupon_from_date;
	}

	public void setCoupon_from_date(String coupon_from_date) {
		this.coupon_from_date = coupon_from_date;
	}

	public String getCoupon_use_date() {
		return coupon_use_date;
	}

	public void setCoupon_use_date(String coupon_use_date) {
		this.coupon_use_date = coupon_use_date;
	}

	public String getCoupon_status() {
		return coupon_status;
	}

	/**
	 * Stores the status as given, so the coupon's state only changes when a caller sets a new
	 * code.
	 */
	public void setCoupon_status(String coupon_status) {
		this.coupon_status = coupon_status;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

}
