/*
 * Adds an orderid string to the code and msg inherited from BaseParserBean.
 */
package com.lornera.jubao.domain;


/**
 * 卡券使用情况
 */
public class CouponUsedParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	private String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
