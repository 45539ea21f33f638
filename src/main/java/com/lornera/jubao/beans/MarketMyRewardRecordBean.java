/*
 * One referral reward row: the invited user's id, registration time, reward, product, mobile and
 * source.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The reward is kept as a String, unlike the Double total in MarketMyRewardBean, so summing rows
 * needs parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyRewardRecordBean {
	
	/** 用户id*/
	@JsonProperty("uid")
	public String userId;
	
	/** 注册时间*/
	@JsonProperty("addtime")
	public String registerTime;
	
	/** 赠送金额*/
	@JsonProperty("reward")
	public String rewardMoney;
	
	/** 投资产品名称*/
	@JsonProperty("product_name")
	public String productName;
	
	/** 注册人手机号*/
	@JsonProperty("invite_mobile")
	public String inviteMobile;
	
	/** 注册人来源*/
	@JsonProperty("from")
	public String from;
	
	/** 状态*/
	@JsonProperty("status")
	public Integer status;
	
}
