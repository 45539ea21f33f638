/*
 * Jackson-mapped income breakdown for one date: total, regular, fund, ptop and reward amounts, all
 * kept as the raw strings the JSON supplies, with unknown keys ignored.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActAssetsDailyIncomeBean implements Serializable
{
	@JsonProperty("totalIncome")
	public String totalIncome;
	
	/**
	 * The date is kept as text; no format is parsed or checked here.
	 */
	@JsonProperty("date")
	public String date;
	
	@JsonProperty("regularIncome")
	public String regularIncome;
	
	@JsonProperty("fundIncome")
	public String fundIncome;
	
	@JsonProperty("ptopIncome")
	public String ptopIncome;

	@JsonProperty("reward")
	public String reward;
}
