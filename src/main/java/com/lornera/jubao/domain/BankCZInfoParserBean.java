/*
 * Response wrapper that adds, to the fields inherited from BaseParserBean, a list of recharge and
 * withdrawal records, each a BankTXInfoContentParserBean.
 */
package com.lornera.jubao.domain;

import java.util.List;

/**
 * 
 * 
 * @description 银行卡充值与提现信息列表实体
 * 
 * @classpath com.lornera.jubao.domain.BankCZInfoParserBean.java
 */
public class BankCZInfoParserBean extends BaseParserBean {

	/**
	 * Same element type that BankTXInfoParserBean holds singly; null until setData is called.
	 */
	private List<BankTXInfoContentParserBean> data;

	public List<BankTXInfoContentParserBean> getData() {
		return data;
	}

	public void setData(List<BankTXInfoContentParserBean> data) {
		this.data = data;
	}

	
	
}
