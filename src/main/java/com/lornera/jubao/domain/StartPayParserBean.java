/*
 * Extends BaseParserBean with a data bean that holds one pay order number string.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 开始支付结果
 */
public class StartPayParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setData runs, so calling getData().getPay_order_num() on a fresh bean throws
	 * NullPointerException.
	 */
	private StartPayContentParserBean data;

	public StartPayContentParserBean getData() {
		return data;
	}

	public void setData(StartPayContentParserBean data) {
		this.data = data;
	}

	public static class StartPayContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String pay_order_num;

		public String getPay_order_num() {
			return pay_order_num;
		}

		public void setPay_order_num(String pay_order_num) {
			this.pay_order_num = pay_order_num;
		}
	}
}
