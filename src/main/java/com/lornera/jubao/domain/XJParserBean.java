/*
 * Holds a summary record: account and income figures stored as doubles, plus string fields such as
 * email, status, the two URLs and the collection values, and a nested XJSumParserBean in
 * sum_shouyi. It does not extend BaseParserBean. Every accessor only stores or returns its field,
 * so no figure is derived from another here; for example, total_money is not computed from money
 * or valid_cash.
 */
package com.lornera.jubao.domain;

public class XJParserBean {

	private String email;
	private String type;
	private String status;
	private String pay_url;
	private String ti_url;
	/**
	 * The eight double fields default to 0.0 and carry binary rounding, so 0.1 + 0.2 gives
	 * 0.30000000000000004. Showing them as money needs explicit rounding.
	 */
	private double total_money;
	private double total_shouyi;
	private double money;
	private double valid_cash;
	private double fund_amount;
	private double virtual_income;
	private double total_amount;

	/**
	 * sum_shouyi is null until set, so callers must check it before reading its income fields.
	 */
	private XJSumParserBean sum_shouyi;

	/**
	 * These four values are strings while the neighbouring amounts are doubles. For example,
	 * collection_money needs parsing before it can be added to money.
	 */
	private String integral;
	private String coupons;
	private String collection_date;
	private String collection_money;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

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

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getTi_url() {
		return ti_url;
	}

	public void setTi_url(String ti_url) {
		this.ti_url = ti_url;
	}

	public double getTotal_money() {
		return total_money;
	}

	public void setTotal_money(double total_money) {
		this.total_money = total_money;
	}

	public double getTotal_shouyi() {
		return total_shouyi;
	}

	public void setTotal_shouyi(double total_shouyi) {
		this.total_shouyi = total_shouyi;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getValid_cash() {
		return valid_cash;
	}

	public void setValid_cash(double valid_cash) {
		this.valid_cash = valid_cash;
	}

	public double getFund_amount() {
		return fund_amount;
	}

	public void setFund_amount(double fund_amount) {
		this.fund_amount = fund_amount;
	}

	public double getVirtual_income() {
		return virtual_income;
	}

	public void setVirtual_income(double virtual_income) {
		this.virtual_income = virtual_income;
	}

	public double getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(double total_amount) {
		this.total_amount = total_amount;
	}

	public XJSumParserBean getSum_shouyi() {
		return sum_shouyi;
	}

	public void setSum_shouyi(XJSumParserBean sum_shouyi) {
		this.sum_shouyi = sum_shouyi;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getCollection_date() {
		return collection_date;
	}

	public void setCollection_date(String collection_date) {
		this.collection_date = collection_date;
	}

	public String getCollection_money() {
		return collection_money;
	}

	public void setCollection_money(String collection_money) {
		this.collection_money = collection_money;
	}

	/**
	 * Non-static inner class, so creating one requires an XJParserBean instance, as in outer.new
	 * XJSumParserBean(). Its four double fields default to 0.0 and are independent: nothing sums
	 * sum_income, zong_income and acc_income or checks them against total_reward.
	 */
	public class XJSumParserBean {

		private double sum_income;
		private double zong_income;
		private double acc_income;
		private double total_reward;

		public double getTotal_reward() {
			return total_reward;
		}

		public void setTotal_reward(double total_reward) {
			this.total_reward = total_reward;
		}

		public double getSum_income() {
			return sum_income;
		}

		public void setSum_income(double sum_income) {
			this.sum_income = sum_income;
		}

		public double getAcc_income() {
			return acc_income;
		}

		public void setAcc_income(double acc_income) {
			this.acc_income = acc_income;
		}

		public double getZong_income() {
			return zong_income;
		}

		public void setZong_income(double zong_income) {
			this.zong_income = zong_income;
		}

	}
}
