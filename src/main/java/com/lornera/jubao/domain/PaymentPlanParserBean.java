/*
 * Holds one payment-plan response. It inherits whatever BaseParserBean carries and adds a list of
 * plan entries plus a repay_sum string. Entries nest as a tree through each entry's childList. All
 * values stay as the strings supplied, so any summing or date handling happens in callers. getData
 * returns the stored list itself, so changes made through it show in the bean.
 */
package com.lornera.jubao.domain;

import java.util.List;

public class PaymentPlanParserBean extends BaseParserBean {

	private List<PaymentPlanContentParserBean> data;
	private String repay_sum;

	public List<PaymentPlanContentParserBean> getData() {
		return data;
	}

	public void setData(List<PaymentPlanContentParserBean> data) {
		this.data = data;
	}

	public String getRepay_sum() {
		return repay_sum;
	}

	public void setRepay_sum(String repay_sum) {
		this.repay_sum = repay_sum;
	}

	/**
	 * Non-static inner class, so each entry needs an enclosing PaymentPlanParserBean instance, as
	 * in outer.new PaymentPlanContentParserBean(). An entry whose childList is still null is a
	 * leaf.
	 */
	public class PaymentPlanContentParserBean {
		private String invm_proj_name;
		private String user_order_amt;
		private String pay_plan_dt;
		private String pay_plan_amt;

		private List<PaymentPlanContentParserBean> childList;

		public String getInvm_proj_name() {
			return invm_proj_name;
		}

		public void setInvm_proj_name(String invm_proj_name) {
			this.invm_proj_name = invm_proj_name;
		}

		public String getUser_order_amt() {
			return user_order_amt;
		}

		public void setUser_order_amt(String user_order_amt) {
			this.user_order_amt = user_order_amt;
		}

		public String getPay_plan_dt() {
			return pay_plan_dt;
		}

		public void setPay_plan_dt(String pay_plan_dt) {
			this.pay_plan_dt = pay_plan_dt;
		}

		public String getPay_plan_amt() {
			return pay_plan_amt;
		}

		public void setPay_plan_amt(String pay_plan_amt) {
			this.pay_plan_amt = pay_plan_amt;
		}

		public List<PaymentPlanContentParserBean> getChildList() {
			return childList;
		}

		public void setChildList(List<PaymentPlanContentParserBean> childList) {
			this.childList = childList;
		}
	}

}
