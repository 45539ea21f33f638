package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 初次提交
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCommitDataBean {
	
	/**
	 * creditApplyId
	 */
	@JsonProperty("creditApplyId")
	public String creditApplyId;


}
