package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 我的银行卡
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBankCarkListDataBean<T> implements Serializable {

	/**
	 * bankCardInfoPojo
	 */
	@JsonProperty("bankCardInfoPojo")
	public List<T> bankCardInfoPojo;


}
