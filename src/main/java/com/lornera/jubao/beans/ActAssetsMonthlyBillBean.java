/*
 * Jackson-mapped monthly bill: invested principal and received income, in total and for p2p, fund
 * and regular products, with unreceived income only for p2p and regular. All amounts are strings
 * exactly as received, and a nested MarketShareBean carries the share data.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 月度账单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActAssetsMonthlyBillBean implements Serializable
{
	@JsonProperty("totalInvestmentPrincipal")
	public String totalInvestmentPrincipal;
	
	@JsonProperty("totalReceivedIncome")
	public String totalReceivedIncome;
	
	@JsonProperty("p2pInvestmentPrincipal")
	public String p2pInvestmentPrincipal;
	
	@JsonProperty("p2pReceivedIncome")
	public String p2pReceivedIncome;
	
	@JsonProperty("p2pUnreceivedIncome")
	public String p2pUnreceivedIncome;
	
	@JsonProperty("fundInvestmentPrincipal")
	public String fundInvestmentPrincipal;
	
	@JsonProperty("fundReceivedIncome")
	public String fundReceivedIncome;
	
	@JsonProperty("regularInvestmentPrincipal")
	public String regularInvestmentPrincipal;
	
	@JsonProperty("regularReceivedIncome")
	public String regularReceivedIncome;
	
	@JsonProperty("regularUnreceivedIncome")
	public String regularUnreceivedIncome;
	
	/**
	 * The only numeric field in the bill; as an Integer it is null when the key is missing, so
	 * check it before unboxing.
	 */
	@JsonProperty("openSituation")
	public Integer openSituation;
	
	//警示语
	@JsonProperty("warmPrompt")
	public String warmPrompt;
	
	//分享信息
	@JsonProperty("shareInfo")
	public MarketShareBean shareInfo;
	
}
