/*
 * Groups three parts of one response: a product record, a personal record and a list of entries
 * that each pair Day and Goal strings. The outer bean only holds references to these parts. Each
 * inner class is a non-static member, so every instance is tied to an outer MyJJParserBean and
 * needs one to be created. Amounts, rates and dates are all kept as strings, so any arithmetic or
 * date handling must parse them first.
 */
package com.lornera.jubao.domain;

import java.util.List;

public class MyJJParserBean {
	private MyJJProductParserBean product_info;
	private MyJJPersonalParserBean person_info;
	private List<MyJJSevenInfoParserBean> seven_info;

	public MyJJProductParserBean getProduct_info() {
		return product_info;
	}

	public void setProduct_info(MyJJProductParserBean product_info) {
		this.product_info = product_info;
	}

	public MyJJPersonalParserBean getPerson_info() {
		return person_info;
	}

	public void setPerson_info(MyJJPersonalParserBean person_info) {
		this.person_info = person_info;
	}

	/**
	 * Returns the stored list itself rather than a copy, so adding or removing entries through it
	 * changes this bean. It is null until setSeven_info runs.
	 */
	public List<MyJJSevenInfoParserBean> getSeven_info() {
		return seven_info;
	}

	public void setSeven_info(List<MyJJSevenInfoParserBean> seven_info) {
		this.seven_info = seven_info;
	}

	public class MyJJProductParserBean {
		private String id;
		private String prod_id;
		private String fund_code;
		private String seven_day_rate;
		private String mount_million;
		private String up_dt;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getProd_id() {
			return prod_id;
		}

		public void setProd_id(String prod_id) {
			this.prod_id = prod_id;
		}

		public String getFund_code() {
			return fund_code;
		}

		public void setFund_code(String fund_code) {
			this.fund_code = fund_code;
		}

		public String getSeven_day_rate() {
			return seven_day_rate;
		}

		public void setSeven_day_rate(String seven_day_rate) {
			this.seven_day_rate = seven_day_rate;
		}

		public String getMount_million() {
			return mount_million;
		}

		public void setMount_million(String mount_million) {
			this.mount_million = mount_million;
		}

		public String getUp_dt() {
			return up_dt;
		}

		public void setUp_dt(String up_dt) {
			this.up_dt = up_dt;
		}
	}

	public class MyJJPersonalParserBean {
		private String amount_all;
		private String sum_amount;
		private String sum_income;
		/**
		 * yd_income and yestoday_income are separate fields with their own accessors, so setting
		 * one leaves the other untouched.
		 */
		private String yd_income;
		private String yestoday_income;

		public String getYestoday_income() {
			return yestoday_income;
		}

		public void setYestoday_income(String yestoday_income) {
			this.yestoday_income = yestoday_income;
		}

		public String getYd_income() {
			return yd_income;
		}

		public void setYd_income(String yd_income) {
			this.yd_income = yd_income;
		}

		public String getSum_amount() {
			return sum_amount;
		}

		public void setSum_amount(String sum_amount) {
			this.sum_amount = sum_amount;
		}

		public String getSum_income() {
			return sum_income;
		}

		public void setSum_income(String sum_income) {
			this.sum_income = sum_income;
		}

		public String getAmount_all() {
			return amount_all;
		}

		public void setAmount_all(String amount_all) {
			this.amount_all = amount_all;
		}
	}

	public class MyJJSevenInfoParserBean {
		/**
		 * The fields are capitalised (Day, Goal) but the accessors are getDay/setDay and
		 * getGoal/setGoal. A binder that maps by field name therefore uses the key Day, while
		 * JavaBeans introspection names the property day.
		 */
		private String Day;
		private String Goal;

		public String getDay() {
			return Day;
		}

		public void setDay(String day) {
			Day = day;
		}

		public String getGoal() {
			return Goal;
		}

		public void setGoal(String goal) {
			Goal = goal;
		}

	}
}
