/*
 * Jackson-mapped account summary: cash, frozen, invested and interest amounts by product line,
 * wealth level data, a credit and non-credit split of cash, and credit and integral figures.
 * Unknown keys are ignored, and since every field is boxed or a String, absent keys stay null
 * rather than zero.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActAssetsBean implements Serializable
{
	/**
	 * Fixed version for Java serialization; changing it makes previously serialized instances fail
	 * to load.
	 */
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("next_wealth_level")
	public String nextWealthLevel;
	@JsonProperty("fund_interest")
	public Double fundInterest;
	@JsonProperty("jcf_interest")
	public Double jcfInterest;
	@JsonProperty("award_interest")
	public Double awardInterest;
	@JsonProperty("need_wealth")
	public String needWealth;
	@JsonProperty("freeze_cash")
	public Double FreezeCash;
	@JsonProperty("valid_cash")
	public Double validCash;
	@JsonProperty("total_interest")
	public Double totalInterests;
	/**
	 * The JSON key fixed_invest is read into stableInvest, and fixed_cash into stableCash, so
	 * searches by JSON name will not find these fields.
	 */
	@JsonProperty("fixed_invest")
	public Double stableInvest;
	@JsonProperty("fixed_cash")
	public Double stableCash;
	@JsonProperty("jcf_invest")
	public Double jcfInvest;
	@JsonProperty("wealth_level")
	public String wealthLevel;
	@JsonProperty("p2p_invest")
	public Double p2pInvest;
	@JsonProperty("fund_invest")
	public Double fundInvest;
	/**
	 * The total asset amount comes from the plain key asset.
	 */
	@JsonProperty("asset")
	public Double totalAssets;
	@JsonProperty("p2p_cash")
	public Double p2pCash;

	@JsonProperty("credit_valid_cash")
	public Double creditValidCash;
	@JsonProperty("credit_freeze_cash")
	public Double creditFreezeCash;
	@JsonProperty("notcredit_valid_cash")
	public Double notcreditValidCash;
	@JsonProperty("notcredit_freeze_cash")
	public Double notcreditFreezeCash;

	/**
	 * Kept as a String, unlike the Double amounts above, so callers must parse it before any
	 * arithmetic.
	 */
	@JsonProperty("credit_amount")
	public String creditAmount;
	
	@JsonProperty("available_integral")
	public String availableIntegral;

}
