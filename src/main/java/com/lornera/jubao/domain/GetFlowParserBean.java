/*
 * Holds a flow-bid check result as an int code plus a JudgeGetParserBean payload; it does not
 * extend BaseParserBean.
 */
package com.lornera.jubao.domain;

/**
 * 
 * 
 * @description 产品标详情流标解析bean
 * 
 * @classpath com.lornera.jubao.domain.GetFlowParserBean.java
 */
public class GetFlowParserBean {

	/**
	 * Primitive int, so a missing code reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int code;
	private JudgeGetParserBean data;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public JudgeGetParserBean getData() {
		return data;
	}
	public void setData(JudgeGetParserBean data) {
		this.data = data;
	}

	
}
