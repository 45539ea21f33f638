/*
 * A payload that adds mobile and password to the fields of PostDataBean.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostActLoginBean extends PostDataBean {

	/** 手机号 */
	public String mobile;

	/** 密码 */
	public String pwd;
}
