package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * List<CreditBankCardDescriptionPojoListBean>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBankCardDescriptionBeanData<T> {

	/**
	 * pojoList
	 */
	@JsonProperty("pojoList")
	public List<T> pojoList;


}
