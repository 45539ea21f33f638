/*
 * Maps a user's investment asset totals from JSON, mixing string amounts with primitive double
 * interest and card values.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestAssetsBean {
	@JsonProperty("total_pple_amt")
	public String totalInvest;
	
	@JsonProperty("total_int_amt")
	public String totalInterest;
	
	@JsonProperty("cur_amt")
	public String currentAmt;
	
	/**
	 * Primitive doubles read as 0.0 when their key is absent, while the string fields stay null;
	 * handle both when summing.
	 */
	@JsonProperty("cur_interest")
	public double currentInterest;
	
	@JsonProperty("cur_interest_history")
	public double p2pInterestHistory;
	
	@JsonProperty("cur_amt_history")
	public double p2pAmtHistory;
	
	@JsonProperty("ln_amt")
	public String historyAmt;
	
	@JsonProperty("ln_interest")
	public double historyInterest;
	
	
	@JsonProperty("cur_card")
	public double currentCardAmt;

	@JsonProperty("ln_card")
	public double historyCardAmt;
}
