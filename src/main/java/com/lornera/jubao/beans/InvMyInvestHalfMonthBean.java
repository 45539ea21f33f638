/*
 * Models the half-month fixed-investment response as two nested objects: policyholder info and the
 * insured order. Jackson decodes the info and order keys into the nested static classes, and each
 * of those also ignores unknown keys. Field names keep the server's own spelling, including the
 * capitalised Fee, AvailableMoney and IsCanRedeem.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/******
 * 半月定投 返回model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestHalfMonthBean implements Serializable {

	/**
	 * Static fields are outside Jackson's property model, so this value never appears in the JSON.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 1L;

	/**
	 * Lowercase class name shared with the field below; Java tells the type and the field apart by
	 * context.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class info implements Serializable {

		@JsonIgnore
		private static final long serialVersionUID = 1L;
		@JsonProperty(value = "policy_no")
		public String policy_no;
		@JsonProperty(value = "name")
		public String name;
		@JsonProperty(value = "certi_code")
		public String certi_code;
		@JsonProperty(value = "mobile")
		public String mobile;
		@JsonProperty(value = "email")
		public String email;
		@JsonProperty(value = "address")
		public String address;
		@JsonProperty(value = "created_at")
		public String created_at;

	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class order implements Serializable {

		@JsonIgnore
		private static final long serialVersionUID = 1L;
		@JsonProperty(value = "interest")
		public Double interest;
		/**
		 * Key and field both start with a capital F, and the annotation keeps the binding exact
		 * whatever the naming convention.
		 */
		@JsonProperty(value = "Fee")
		public Double Fee;
		/**
		 * 投保金额
		 */
		@JsonProperty(value = "amount")
		public Double amount;
		/**
		 * 当前可赎回份额
		 */
		@JsonProperty(value = "AvailableMoney")
		public Double AvailableMoney;
		/**
		 * 持有天数
		 */
		@JsonProperty(value = "hold_days")
		public Integer hold_days;

		@JsonProperty(value = "IsCanRedeem")
		public Integer IsCanRedeem;

		@JsonProperty(value = "holding_due_date")
		public String holding_due_date;
		/**
		 * 当前日期赎回免赔额
		 */
		@JsonProperty(value = "free_redeem_day")
		public String free_redeem_day;
		/**
		 * 投保年利率
		 */
		@JsonProperty(value = "product_rate")
		public Double product_rate;
		/**
		 * 1. 投保中。2. 等待认购。 3. 等待赎回。 4. 已赎回。 5. 保险查询失败 6. 保险查询错误
		 */
		@JsonProperty(value = "status")
		public Integer status;

	}

	/**
	 * Field and type share the name info, so the name resolves as the type in type positions and
	 * as this field elsewhere.
	 */
	@JsonProperty(value = "info")
	public info info;
	/** 投保订单 **/
	@JsonProperty(value = "order")
	public order order;

}
