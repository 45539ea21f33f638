/*
 * Jackson-mapped single-date entry of a date string and its total income string, used as the
 * element type of ActAssetsIncomeBean's weekIncomeInfo list.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 近一周的数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActAssetsWeekIncomeBean implements Serializable
{
	@JsonProperty("totalIncome")
	public String totalIncome;
	
	@JsonProperty("date")
	public String date;
}
