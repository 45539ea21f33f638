/*
 * Jackson model of one collective product in a listing. Only id is primitive. Every other field is
 * boxed and may be null.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProductCollectiveBean implements Serializable {

	/**
	 * Because id is a primitive int, a missing or null id key leaves 0 rather than null, so 0
	 * cannot be told apart from absent.
	 */
	@JsonProperty("id")
	public int id;
	@JsonProperty("repay_mode")
	public String repayMode;
	@JsonProperty("together_flag")
	public Integer togetherFlag;
	@JsonProperty("financing_amount")
	public Double financingAmount;
	@JsonProperty("no_invest_amount")
	public Double noInvestAmount;
	@JsonProperty("rate_describe")
	public String rateDescribe;
	@JsonProperty("together_name")
	public String togetherName;
	@JsonProperty("process")
	public Double process;
	@JsonProperty("day")
	public Integer day;
	@JsonProperty("least_amount")
	public Double leastAmount;
	/**
	 * The Java name keeps the snake_case spelling. Renaming the field is harmless to JSON because
	 * the annotation fixes the key.
	 */
	@JsonProperty("invest_amount")
	public Double invest_amount;

}
