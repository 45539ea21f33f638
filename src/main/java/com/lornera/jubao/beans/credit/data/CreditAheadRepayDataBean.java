package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 提前还款列表
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditAheadRepayDataBean  implements Serializable{


	/**
	 * QueryAdvanceBillRespPojo
	 */
	@JsonProperty("QueryAdvanceBillRespPojo")
	public List<CreditQueryAdvanceBillRespPojo> QueryAdvanceBillRespPojo;

}
