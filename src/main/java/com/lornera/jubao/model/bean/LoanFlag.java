/*
 * Serializable tag with a code, title, description and a nullable Boolean on/off flag.
 */
package com.lornera.jubao.model.bean;

import java.io.Serializable;

public class LoanFlag implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 标签码 */
	public String code;

	/** 标签名称 */
	public String title;

	/** 描述 */
	public String description;

	/** 是否开启 */
	public Boolean enabled;

}
