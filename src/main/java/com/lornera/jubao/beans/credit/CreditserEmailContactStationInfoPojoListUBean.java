package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 邮件联系人
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditserEmailContactStationInfoPojoListUBean {

	/**
	 * 邮件地址
	 */
	@JsonProperty("email")
	public String email;


}
