/*
 * Carries one page of an order list: count and page numbers, a list of order summaries and an
 * assets summary. Each order summary holds display strings, money values as doubles and three url
 * strings. The assets summary mixes doubles and strings for its totals. All accessors store or
 * return values unchanged. Nothing here computes, pages through or checks the list, so this class
 * does not keep count and orders.size() in step.
 */
package com.lornera.jubao.domain;

import java.util.List;

public class OrderSYParserBean {

	/**
	 * count and page are ints and read 0 until set.
	 */
	private int count;
	private int page;
	private List<OrderSYContentParserBean> orders;
	private AssetsParserBean assets;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Returns the stored list reference, so callers that change it change this bean. It is null if
	 * setOrders was never called, so check for null before iterating.
	 */
	public List<OrderSYContentParserBean> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderSYContentParserBean> orders) {
		this.orders = orders;
	}

	public AssetsParserBean getAssets() {
		return assets;
	}

	public void setAssets(AssetsParserBean assets) {
		this.assets = assets;
	}

	/**
	 * This is a non-static inner class, so instances need an enclosing OrderSYParserBean, as in
	 * page.new OrderSYContentParserBean().
	 */
	public class OrderSYContentParserBean {

		private String id;
		private String project_name;
		private String project_type;
		private String shares;
		private double shares_amt;
		private String order_tm;
		private int order_stat;
		private int pay_stat;
		private String repay_dt;
		private String start_int_dt;
		/**
		 * interest, pay_plan_int_amt and pay_plan_pple_amt are doubles and read 0.0 when unset,
		 * while shares stays a String. For example, pay_plan_int_amt 1.5 plus pay_plan_pple_amt
		 * 100.0 gives 101.5 directly, but shares must be parsed before it can join such a sum.
		 */
		private double interest;
		private String exchange_dt;
		private double pay_plan_int_amt;
		private double pay_plan_pple_amt;
		/**
		 * The three url fields are plain strings, and no format is checked when they are set.
		 */
		private String detail_url;
		private String contact_url;
		private String project_url;
		private String ln_period;
		private String ann_rev_desc;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getProject_name() {
			return project_name;
		}

		public void setProject_name(String project_name) {
			this.project_name = project_name;
		}

		public String getProject_type() {
			return project_type;
		}

		public void setProject_type(String project_type) {
			this.project_type = project_type;
		}

		public String getShares() {
			return shares;
		}

		public void setShares(String shares) {
			this.shares = shares;
		}

		public double getShares_amt() {
			return shares_amt;
		}

		public void setShares_amt(double shares_amt) {
			this.shares_amt = shares_amt;
		}

		public String getOrder_tm() {
			return order_tm;
		}

		public void setOrder_tm(String order_tm) {
			this.order_tm = order_tm;
		}

		public int getOrder_stat() {
			return order_stat;
		}

		public void setOrder_stat(int order_stat) {
			this.order_stat = order_stat;
		}

		public int getPay_stat() {
			return pay_stat;
		}

		public void setPay_stat(int pay_stat) {
			this.pay_stat = pay_stat;
		}

		public String getDetail_url() {
			return detail_url;
		}

		public void setDetail_url(String detail_url) {
			this.detail_url = detail_url;
		}

		public String getContact_url() {
			return contact_url;
		}

		public void setContact_url(String contact_url) {
			this.contact_url = contact_url;
		}

		public String getProject_url() {
			return project_url;
		}

		public void setProject_url(String project_url) {
			this.project_url = project_url;
		}

		public String getAnn_rev_desc() {
			return ann_rev_desc;
		}

		public void setAnn_rev_desc(String ann_rev_desc) {
			this.ann_rev_desc = ann_rev_desc;
		}

		public String getRepay_dt() {
			return repay_dt;
		}

		public void setRepay_dt(String repay_dt) {
			this.repay_dt = repay_dt;
		}

		public String getStart_int_dt() {
			return start_int_dt;
		}

		public void setStart_int_dt(String start_int_dt) {
			this.start_int_dt = start_int_dt;
		}

		public double getInterest() {
			return interest;
		}

		public void setInterest(double interest) {
			this.interest = interest;
		}

		public String getExchange_dt() {
			return exchange_dt;
		}

		public void setExchange_dt(String exchange_dt) {
			this.exchange_dt = exchange_dt;
		}

		public double getPay_plan_int_amt() {
			return pay_plan_int_amt;
		}

		public void setPay_plan_int_amt(double pay_plan_int_amt) {
			this.pay_plan_int_amt = pay_plan_int_amt;
		}

		public double getPay_plan_pple_amt() {
			return pay_plan_pple_amt;
		}

		public void setPay_plan_pple_amt(double pay_plan_pple_amt) {
			this.pay_plan_pple_amt = pay_plan_pple_amt;
		}

		public String getLn_period() {
			return ln_period;
		}

		public void setLn_period(String ln_period) {
			this.ln_period = ln_period;
		}
	}

	/**
	 * Totals are split across types. cur_amt, ln_amt, total_int_amt and total_pple_amt are
	 * strings, while cur_interest, cur_card, ln_interest and ln_card are doubles, so each group
	 * needs its own handling when shown or added up.
	 */
	public class AssetsParserBean {

		private double cur_interest;
		private String cur_amt;
		private String ln_amt;
		private double cur_card;
		private double ln_interest;
		private double ln_card;
		private String total_int_amt;
		private String total_pple_amt;

		/**
		 * The accessors appear in a different order from the field declarations, which has no
		 * effect.
		 */
		public String getTotal_pple_amt() {
			return total_pple_amt;
		}

		public void setTotal_pple_amt(String total_pple_amt) {
			this.total_pple_amt = total_pple_amt;
		}

		public String getTotal_int_amt() {
			return total_int_amt;
		}

		public void setTotal_int_amt(String total_int_amt) {
			this.total_int_amt = total_int_amt;
		}

		public double getCur_interest() {
			return cur_interest;
		}

		public void setCur_interest(double cur_interest) {
			this.cur_interest = cur_interest;
		}

		public String getCur_amt() {
			return cur_amt;
		}

		public void setCur_amt(String cur_amt) {
			this.cur_amt = cur_amt;
		}

		public double getCur_card() {
			return cur_card;
		}

		public void setCur_card(double cur_card) {
			this.cur_card = cur_card;
		}

		public double getLn_interest() {
			return ln_interest;
		}

		public void setLn_interest(double ln_interest) {
			this.ln_interest = ln_interest;
		}

		public String getLn_amt() {
			return ln_amt;
		}

		public void setLn_amt(String ln_amt) {
			this.ln_amt = ln_amt;
		}

		public double getLn_card() {
			return ln_card;
		}

		public void setLn_card(double ln_card) {
			this.ln_card = ln_card;
		}

	}

}
