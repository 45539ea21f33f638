package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 上传时间
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditIdCardDateValidityDataBean implements Serializable {


	/**
	 * True /false
	 */
	@JsonProperty("status")
	public boolean status;


}
