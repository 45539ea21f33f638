/*
 * Extends ElementParserBean with an int code and a string msg; an unset code reads 0, which is not
 * the success value.
 */
package com.lornera.jubao.domain;

import com.lornera.elementlib.domain.ElementParserBean;

/**
 * 服务器返回的基础结构: code (1 为成功) 与 msg
 */
public class BaseParserBean extends ElementParserBean {

	private static final long serialVersionUID = 1L;

	private int code;

	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
