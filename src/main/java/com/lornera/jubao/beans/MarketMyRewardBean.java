/*
 * Referral reward summary: the total reward in yuan plus the records, each bound as a
 * MarketMyRewardRecordBean.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyRewardBean {

	/** 赠送金额(元)*/
	@JsonProperty("total_reward")
	public Double totalReward;
	
	/** 推广记录列表*/
	@JsonProperty("list")
	public List<MarketMyRewardRecordBean> list;
}
