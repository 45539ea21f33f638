package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditRepayDetailDataBean;

/**
 * 本期还款明细
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditrepayDetailBean extends CreditBaseBean {
	
	/**
	 * data
	 */
	@JsonProperty("data")
	public CreditRepayDetailDataBean data;


}
