/*
 * Maps one project record from JSON, holding its yield as a boxed Float and dates as strings.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpProjectBean implements Serializable  {
	/**
	 * Value of status treated as normal; compare against the int field below.
	 */
	public static final int EXP_STATUS_NORMAL = 1;
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("id")
	public Integer expId;
	
	@JsonProperty("name")
	public String expName;
	
	@JsonProperty("describe")
	public String description;
	
	@JsonProperty("year_earning_rate")
	public Float annRev;//年收益率
	
	@JsonProperty("invest_deadline")
	public String investDeadLine;//封闭日
	
	@JsonProperty("sd")
	public String expSd;//开始日期
	
	/**
	 * Primitive int, so a missing status key reads as 0, not EXP_STATUS_NORMAL.
	 */
	@JsonProperty("status")
	public int status;

	
	@JsonProperty("remark")
	public String remark;
}
