/*
 * Maps one bank's display and limit data from JSON; limits stay as strings, so callers must parse
 * them before any arithmetic.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BankCardBean implements Serializable{
	@JsonProperty("singleDayLimit")
	public String singleDayLimit;
	
	@JsonProperty("singleMonthLimit")
	public String singleMonthLimit;
	
	@JsonProperty("bankName")
	public String bankName;
	
	@JsonProperty("singleLimit")
	public String singleLimit;
	
	@JsonProperty("bankLogo")
	public String bankLogo;
	
	@JsonProperty("bankCode")
	public String bankCode;
}
