/*
 * Jackson-mapped income response that pairs a list of per-date weekly totals with one daily
 * breakdown; either field stays null when its key is absent.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActAssetsIncomeBean implements Serializable
{
	//近一周收益列表
	@JsonProperty("weekIncomeInfo")
	public List<ActAssetsWeekIncomeBean> weekIncomeBeanList;
	
	@JsonProperty("dailyIncomeInfo")
	public ActAssetsDailyIncomeBean dailyIncomeBean;

}
