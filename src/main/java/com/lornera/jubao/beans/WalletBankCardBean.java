/*
 * One card in the wallet's card list: bank code and name, holder, card and credential numbers,
 * single, daily and monthly limits, and a logo URL.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: WalletBankCardBean
 * @Description:
 * 我的钱包 -》 银行卡列表
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletBankCardBean {

	@JsonProperty("id")
	public String cardId;
	@JsonProperty("bank_code")
	public String bankCode;
	@JsonProperty("bank_name")
	public String bankName;
	@JsonProperty("acct_name")
	public String accountName;
	@JsonProperty("card_no")
	public String accountNum;
	/**
	 * The ID number arrives under cred_num here but under id_no in PostWalletBankCardBean.
	 */
	@JsonProperty("cred_num")
	public String idCard;
	@JsonProperty("single_amt")
	public Double singleAmt;
	@JsonProperty("day_amt")
	public Double dayAmt;
	@JsonProperty("month_amt")
	public Double monthAmt;
	@JsonProperty("logo")
	public String logoUrl;

}
