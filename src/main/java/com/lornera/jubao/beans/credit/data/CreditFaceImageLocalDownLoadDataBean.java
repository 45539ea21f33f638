package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 人脸
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditFaceImageLocalDownLoadDataBean {


	/**
  	 * hexString String
	 */
	@JsonProperty("hexString")
	public String hexString;


}
