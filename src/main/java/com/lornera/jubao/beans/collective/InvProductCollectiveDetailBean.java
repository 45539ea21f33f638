/*
 * Jackson model of a collective product's detail header, filled from together_info. Most keys map
 * one-to-one. Primitive fields default to 0 when absent, boxed ones to null. Three trailing fields
 * are excluded from JSON entirely and must be filled by code.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProductCollectiveDetailBean implements Serializable {

	/**
	 * The primitive int becomes 0 when the key is missing.
	 */
	@JsonProperty("id")
	public int id;
	@JsonProperty("invm_proj_name")
	public String invmProjName;
	@JsonProperty("items_grade")
	public String itemsGrade;
	@JsonProperty("sale_stat")
	public Integer saleStat;
	@JsonProperty("repay_mode")
	public String repayMode;
	@JsonProperty("share_amount")
	public Double shareAmount;
	@JsonProperty("no_invest_amount")
	public Double noInvestAmount;
	@JsonProperty("ann_rev")
	public String annRev;
	@JsonProperty("ann_rev_desc")
	public String annRevDesc;

	@JsonProperty("start_interest_date")
	public String startInterestDate;
	@JsonProperty("repay_date")
	public String repayDate;
	/**
	 * The primitive int period defaults to 0 when ln_period is absent, so a zero period may just
	 * mean no data.
	 */
	@JsonProperty("ln_period")
	public int lnPeriod;
	/**
	 * The JSON key is "aa" while the field is bornDate. Only that exact key fills it.
	 */
	@JsonProperty("aa")
	public String bornDate;
	/**
	 * publishTime feeds a field named bornTime. Changing the annotation, not the field name,
	 * changes what JSON is read.
	 */
	@JsonProperty("publishTime")
	public String bornTime;
	@JsonProperty("interest")
	public Double interest;
	@JsonProperty("share_amt")
	public Double shareAmt;
	@JsonProperty("trust_mode")
	public String trustMode;
	@JsonProperty("join_activity")
	public String joinActivity;
	@JsonProperty("hotKey")
	public String hotKey;
	@JsonProperty("userCheck")
	public String userCheck;
	@JsonProperty("riskAssessmentLevel")
	public String riskAssessmentLevel;
	@JsonProperty("businessType")
	public Integer businessType;
	@JsonProperty("joinActivityWramPrompt")
	public String joinActivityWramPrompt;
	@JsonIgnore
	public Double investAmount;
	@JsonIgnore
	public String payConfirmDetails;
	@JsonIgnore
	public Double income;
}
