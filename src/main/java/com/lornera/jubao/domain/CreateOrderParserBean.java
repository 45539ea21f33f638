/*
 * Pairs the inherited code and msg with a nested data object holding the new order's order_id. The
 * nested class is static, so it can be created and serialized without an outer instance.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 创建订单结果
 */
public class CreateOrderParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	private CreateOrderContentParserBean data;

	public CreateOrderContentParserBean getData() {
		return data;
	}

	public void setData(CreateOrderContentParserBean data) {
		this.data = data;
	}

	public static class CreateOrderContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String order_id;

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}
	}
}
