package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.CreditDictionaryItemBean;

import java.util.ArrayList;

/**
 * 数据字典
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditDictionaryDataBean {


	/**
	 * items
	 */
	@JsonProperty("items")
	public ArrayList<CreditDictionaryItemBean> items;




}
