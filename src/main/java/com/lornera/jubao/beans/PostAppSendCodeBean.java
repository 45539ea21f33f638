/*
 * A payload that adds only a mobile number to the fields of PostDataBean.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostAppSendCodeBean extends PostDataBean{

	/** 手机号 */
	public String mobile;
}
