/*
 * Maps one record from JSON that links a user to an amount, its validity, yield rate, linked
 * project and earnings; monetary and rate values are boxed Doubles while dates and ids are
 * strings.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpMoneyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("id")
	public String id;
	
	@JsonProperty("uname")
	public String userName;
	
	@JsonProperty("uid")
	public String userId;
	
	@JsonProperty("tel")
	public String tel;
	
	@JsonProperty("money_id")
	public String moneyId;
	
	@JsonProperty("expname")
	public String moneyName;
	
	@JsonProperty("type")
	public String moneyType;
	
	/**
	 * money, year_earning_rate, pro_money and invest_earning arrive as Doubles and are null when
	 * absent, so unbox with care.
	 */
	@JsonProperty("money")
	public Double money;
	
	@JsonProperty("expvalidtime")
	public String validExpriod;
	
	@JsonProperty("valid_time")
	public String validDate;
	
	@JsonProperty("year_earning_rate")
	public Double annRev;
	
	@JsonProperty("invest_deadline")
	public String investDeadLine;
	
	@JsonProperty("dead_time")
	public String deadTime;
	
	@JsonProperty("invest_time")
	public String investTime;
	
	@JsonProperty("pro_id")
	public String expId;
	
	@JsonProperty("pro_name")
	public String expName;
	
	@JsonProperty("pro_money")
	public Double investMoney;

	@JsonProperty("invest_earning")
	public Double interest;
	
	@JsonProperty("exp_money_type")
	public Integer expMoneyType;
	
	/**
	 * Bound to the exact key stauts; keep the spelling in step with the server, since
	 * ignoreUnknown silently drops other spellings.
	 */
	@JsonProperty("stauts")
	public Integer status;
}
