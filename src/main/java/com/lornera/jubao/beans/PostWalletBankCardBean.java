/*
 * Request body for adding a bank card to the wallet: bank, holder name, card and ID numbers,
 * mobile, opening branch, province and city. NON_EMPTY inclusion leaves out null or empty strings
 * and an empty preData map when written.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: PostWalletBankCardBean
 * @Description:
 *         我的钱包 -》 添加银行卡
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PostWalletBankCardBean extends PostDataBean {

	@JsonProperty("bank_code")
	public String bankCode;
	@JsonProperty("bank_name")
	public String bankName;
	@JsonProperty("acct_name")
	public String accountName;
	@JsonProperty("card_no")
	public String accountNum;
	@JsonProperty("id_no")
	public String idCard;
	@JsonProperty("mobile")
	public String mobile;
	@JsonProperty("link_code")
	public String openBankCode;
	@JsonProperty("link_name")
	public String openBankName;
	@JsonProperty("province")
	public String province;
	@JsonProperty("city")
	public String city;
	@JsonProperty("uid")
	public String userId;
	@JsonProperty("bank_type")
	public int bankType;
	/**
	 * Read and written under camelCase firstChannel and secondChannel, unlike the first_channel
	 * and second_channel keys of the order beans.
	 */
	@JsonProperty("firstChannel")
	public int firstChannel;          // 一级渠道
	@JsonProperty("secondChannel")
	public int secondChannel;         // 二级渠道

	@JsonProperty("login_token")
	public String loginToken;
}
