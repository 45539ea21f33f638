package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 近一周的数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActAssetsWeekIncomeBean
{
	@JsonProperty("totalIncome")
	public String totalIncome;
	
	@JsonProperty("date")
	public String date;
}
