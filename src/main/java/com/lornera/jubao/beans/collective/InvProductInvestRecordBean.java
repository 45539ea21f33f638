/*
 * Jackson model of one investment record row, listed under investRecord in
 * InvProductCollectiveDetailAllBean.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 项目投资记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProductInvestRecordBean implements Serializable {

	@JsonProperty("created_at")
	public String createdAt;

	/**
	 * Kept as a String, so any leading zeros or masking characters survive unchanged.
	 */
	@JsonProperty("mobile")
	public String mobile;

	@JsonProperty("amount")
	public Double amount;

	@JsonProperty("status")
	public Integer status;
}
