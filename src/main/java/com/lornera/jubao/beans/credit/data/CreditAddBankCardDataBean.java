package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 添加银行卡num
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditAddBankCardDataBean {

	/**
	 * true success false fail
		repeat bankcard repeat
		hasCommited bankcard has commited
		paramError param error
	 */
	@JsonProperty("status")
	public String status;


}
