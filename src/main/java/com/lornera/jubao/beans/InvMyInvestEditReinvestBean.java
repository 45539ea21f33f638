/*
 * Holds the reinvestment settings sent by the server: a default choice, the selectable terms with
 * their profit rates, amount limits and risk texts. Jackson fills the outer object and builds the
 * two nested types from the default and setting keys.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestEditReinvestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("default")
	public DefaultPara defaultPara;

	@JsonProperty("setting")
	public List<SettingPara> settingParas;

	@JsonProperty("amount")
	public double amount;
	@JsonProperty("sum_amount")
	public double sumAmount;
	@JsonProperty("max")
	public double max;
	@JsonProperty("risk_level")
	public Integer riskLevel;
	@JsonProperty("xt_risk_prompt")
	public String xtRiskPrompt;
	@JsonProperty("xt_lowest_amount")
	public String xtLowestAmount;
	@JsonProperty("xt_explain_url")
	public String xtExplainUrl;
	@JsonProperty("xt_help_url")
	public String xtHelpUrl;

	/**
	 * Bound from the default key. Unlike the outer class it has no ignoreUnknown annotation, so
	 * unknown keys inside it follow the mapper's own configuration.
	 */
	public static class DefaultPara implements Serializable {

		@JsonProperty(value="default_profit_rate")
		public double defaultProfitRate;
		@JsonProperty(value="default_amount")
		public double defaultAmount;
		@JsonProperty(value = "default_term")
		public int defaultTerm;
	}

	/**
	 * Each entry pairs one term with its list of profit rates, kept in JSON array order.
	 */
	public static class SettingPara implements Serializable {

		@JsonProperty("term")
		public int term;
		@JsonProperty("profit_rate")
		public List<Double> profitRate;

	}

}
