/*
 * Binds a status int and error message, ignoring any other keys in the response.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/*错误返回用*/
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundSimpleParserBean {
	public int status;//状态
	public String errorMessage;//错误信息

}
