package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 教育信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditserUserEducationInfoPojoUBean {

	/**
	 *  毕业年份
	 */
	@JsonProperty("graduationYear")
	public String graduationYear;
	/**
	 * 毕业院校
	 */
	@JsonProperty("university")
	public String univerity;


}
