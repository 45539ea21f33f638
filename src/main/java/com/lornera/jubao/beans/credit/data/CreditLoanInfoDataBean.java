package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.CreditLoanInfoListBean;

import java.util.List;

/**
 * 信用额度
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditLoanInfoDataBean {

	/**
	 * dataList
	 */
	@JsonProperty("dataList")
	public List<CreditLoanInfoListBean> dataList;

}
