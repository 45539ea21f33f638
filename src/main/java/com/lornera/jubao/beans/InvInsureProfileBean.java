/*
 * Maps one insurance product summary from JSON, keeping the starting amount, rate and term as
 * strings; product_pic binds to logo and yield_rate to interestRate.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvInsureProfileBean {
	@JsonProperty("starting_amount")
	public String startAmt;
	
	@JsonProperty("product_name")
	public String productName;
	
	@JsonProperty("yield_rate")
	public String interestRate;
	
	@JsonProperty("invest_term")
	public String term;
	
	@JsonProperty("product_id")
	public String productId;
	
	@JsonProperty("product_pic")
	public String logo;
}
