/*
 * Response wrapper that adds, to the BaseParserBean fields, a list of BankListContentParserBean
 * entries describing banks or cards.
 */
package com.lornera.jubao.domain;

import java.util.List;

/**
 * 
 * 
 * @description 银行卡实体
 * 
 * @classpath com.lornera.jubao.domain.BankListParserBean.java
 */
public class BankListParserBean extends BaseParserBean {

	private List<BankListContentParserBean> data;

	public List<BankListContentParserBean> getData() {
		return data;
	}

	public void setData(List<BankListContentParserBean> data) {
		this.data = data;
	}
}
