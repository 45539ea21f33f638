/*
 * Response wrapper that adds, to the BaseParserBean fields, a nested object holding only a bank
 * ID.
 */
package com.lornera.jubao.domain;

/**
 * 
 * 
 * @description 绑定银行解析实体
 * 
 * @classpath com.lornera.jubao.domain.BindBankParserBean.java
 */
public class BindBankParserBean extends BaseParserBean{
	private BindBankContentParserBean data;
	public BindBankContentParserBean getData() {
		return data;
	}
	public void setData(BindBankContentParserBean data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so an instance can only be created through an enclosing
	 * BindBankParserBean instance.
	 */
	public class BindBankContentParserBean{
		private String bankID;

		public String getBankID() {
			return bankID;
		}

		public void setBankID(String bankID) {
			this.bankID = bankID;
		}
		
	}
}
