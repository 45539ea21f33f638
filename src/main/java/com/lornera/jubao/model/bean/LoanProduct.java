/*
 * Selectable loan product row holding rate, name, amount limits and start and end dates.
 */
package com.lornera.jubao.model.bean;

import com.lornera.jubao.model.SelectableBean;

public class LoanProduct extends SelectableBean {

	/** 利率类型 */
	public String rateCode;

	/** 借款产品名称 */
	public String name;

	/** 借款利率（综合费率） */
	public Double rate;

	/** 利率单位（多为 %） */
	public String unit;

	/** 投资最小金额 */
	public Double minAmount;

	/** 投资最大金额 */
	public Double maxAmount;

	/** 投资开始日期 */
	public String startDate;

	/** 投资结束日期 */
	public String endDate;

	/**
	 * Calling equals on the literal keeps a null rateCode from throwing.
	 */
	public String rateLabel() {
		String s = "借款利率";
		if ("10002".equals(rateCode)) {
		}
		return s;
	}

}
