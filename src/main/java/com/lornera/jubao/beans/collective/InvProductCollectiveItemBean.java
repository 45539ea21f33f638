/*
 * Jackson model of one member project inside a collective product. It carries identifiers, sale
 * state, financing window and amounts, with unknown keys skipped.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProductCollectiveItemBean implements Serializable {

	/**
	 * Both ids are primitive ints, so missing keys give 0.
	 */
	@JsonProperty("financier_id")
	public int financierId;
	@JsonProperty("id")
	public int id;
	@JsonProperty("project_name")
	public String projectName;
	@JsonProperty("project_stat")
	public Integer projectStat;
	/**
	 * repay_mode is an Integer here but a String in InvProductCollectiveBean and
	 * InvProductCollectiveDetailBean. Under Jackson defaults a numeric string is coerced, but a
	 * non-numeric one makes deserialization fail.
	 */
	@JsonProperty("repay_mode")
	public Integer repayMode;
	@JsonProperty("hot_key")
	public String hotKey;
	@JsonProperty("join_activity")
	public String joinActivity;
	@JsonProperty("no_invest_amount")
	public Double noInvestAmount;
	@JsonProperty("financing_start_time")
	public String financingStartTime;
	@JsonProperty("financing_end_time")
	public String financingEndTime;
	@JsonProperty("financing_amount")
	public Double financingAmount;
	@JsonProperty("least_amount")
	public Double leastAmount;

}
