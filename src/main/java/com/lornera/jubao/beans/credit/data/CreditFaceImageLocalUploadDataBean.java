package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 认证人脸
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditFaceImageLocalUploadDataBean implements Serializable {


	/**
	 * True 成功 fals 失败
	 */
	@JsonProperty("status")
	public boolean status;


}
