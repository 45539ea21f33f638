/*
 * Carries the same payment fields as PostPayOrderBean minus redAmount, for a transfer-style order.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: PostPayTransOrderBean
 */
public class PostPayTransOrderBean extends PostDataBean {
	@JsonProperty("uid")
	public String uid;
	/**
	 * Here the product id comes from the tpid key, not from id.
	 */
	@JsonProperty("tpid")
	public String productId;
	@JsonProperty("code")
	public String cardId;
	@JsonProperty("shares")
	public Integer shares;
	@JsonProperty("sale_plat")
	public Integer salePlat;
	@JsonProperty("tradePassword")
	public String tradePwd;
	@JsonProperty("login_token")
	public String loginToken;
	@JsonProperty("first_channel")
	public int firstChannel;          // 一级渠道
	@JsonProperty("second_channel")
	public int secondChannel;         // 二级渠道
}
