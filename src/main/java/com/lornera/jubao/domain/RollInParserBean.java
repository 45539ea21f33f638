/*
 * Extends BankCardParserBean with a starting amount as a double, plus a limit description and an
 * end time as text.
 */
package com.lornera.jubao.domain;


/**
 * 转入详情
 */
public class RollInParserBean extends BankCardParserBean {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive double, so an unset value reads 0.0.
	 */
	private double start_money;
	private String limit_info;
	private String end_time;

	public double getStart_money() {
		return start_money;
	}

	public void setStart_money(double start_money) {
		this.start_money = start_money;
	}

	public String getLimit_info() {
		return limit_info;
	}

	public void setLimit_info(String limit_info) {
		this.limit_info = limit_info;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
