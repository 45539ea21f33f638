/*
 * Adds a single string data field to the code and msg inherited from BaseParserBean.
 */
package com.lornera.jubao.domain;


/**
 * 带 data 文本的基础结构
 */
public class BaseDataParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
