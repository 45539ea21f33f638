/*
 * Maps one policy detail record from JSON: dates, rates, policy number and status image as
 * strings, and three money values as boxed Doubles.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInsureDetailBean {
	@JsonProperty("beforeIssueRateReturn")
	public String beforeIssueRateReturn;
	
	@JsonProperty("freeLookEndDate")
	public String freeLookEndDate;
	
	@JsonProperty("initialRate")
	public String initialRate;
	
	@JsonProperty("insEndDate")
	public String insEndDate;
	
	@JsonProperty("policyNo")
	public String policyNo;
	
	@JsonProperty("valueDate")
	public String valueDate;

	@JsonProperty("policyStatusPic")
	public String policyStatusPic;

	@JsonProperty("id")
	public String orderId;
	
	/**
	 * policyValue, actualPremium and totalPremium are null when their keys are missing, so guard
	 * before unboxing.
	 */
	@JsonProperty("policyValue")
	public Double policyValue;
	
	@JsonProperty("actualPremium")
	public Double actualPremium;
	
	@JsonProperty("totalPremium")
	public Double totalPremium;
}
