/*
 * Wallet balance snapshot: total assets, investable, experience, activity, frozen and valid cash,
 * status, and the wallet and user ids.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: WalletAccountBean
 * @Description:
 *         我的钱包 -》 账户余额信息
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletAccountBean {

	/**
	 * Primitive ints, so missing ids read as 0, while the boxed amounts and status stay null.
	 */
	@JsonProperty("id")
	public int walletId;
	@JsonProperty("user_id")
	public int userId;
	@JsonProperty("total_assets")
	public Double assets;
	@JsonProperty("invest_cash")
	public Double investCash;
	@JsonProperty("exper_cash")
	public Double expCash;
	@JsonProperty("activity_cash")
	public Double activityCash;
	@JsonProperty("freezeCash")
	public Double freezeCash;
	@JsonProperty("validCash")
	public Double validCash;
	@JsonProperty("status")
	public Integer status;

}
