/*
 * Jackson-mapped menu figures: counts of cards, points and bank cards as Integers, plus the next
 * gather date and money and a fund value as strings.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActMenuInfoBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	@JsonProperty("valid_card")
	public Integer myCardNum;
	@JsonProperty("valid_point")
	public Integer myPointNum;
	@JsonProperty("next_gather_date")
	public String nextGatherDate;
	@JsonProperty("next_gather_money")
	public String nextGatherMoney;
	/**
	 * The key user_cards_nums is read into userBankcardsNums.
	 */
	@JsonProperty("user_cards_nums")
	public Integer userBankcardsNums;
	@JsonProperty("user_fund")
	public String userFund;
}
