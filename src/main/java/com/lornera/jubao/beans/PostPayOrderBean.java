/*
 * Request body for paying a product order. It adds a red packet amount, share count, sale
 * platform, trade password and login token to the inherited version fields.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付订单实体类
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostPayOrderBean extends PostDataBean {
	@JsonProperty("uid")
	public String uid;
	@JsonProperty("id")
	public String productId;
	/**
	 * The code key carries the card id.
	 */
	@JsonProperty("code")
	public String cardId;
	@JsonProperty("redAmount")
	public Double redAmount;
	@JsonProperty("shares")
	public Integer shares;
	@JsonProperty("sale_plat")
	public Integer salePlat;
	@JsonProperty("tradePassword")
	public String tradePwd;
	@JsonProperty("login_token")
	public String loginToken;
	/**
	 * Primitive, so an absent channel key reads as 0.
	 */
	@JsonProperty("first_channel")
	public int firstChannel;          // 一级渠道
	@JsonProperty("second_channel")
	public int secondChannel;         // 二级渠道
}
