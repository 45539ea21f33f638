/*
 * Describes one coupon card offered at order time, decoded by Jackson; InvOrderCardParserBean
 * groups these into usable and full lists.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvOrderCardBean {
	//type 1加息券，2红包，3提高金额券
	@JsonProperty(value="type")
	public Integer type;
	//id编号
	@JsonProperty(value="id")
	public String cardId;
	
	@JsonProperty(value="name")
	public String name;
	
	//0 限制条件
	@JsonProperty(value="status")
	public Integer status;
	
	//卡券使用限制 1期体验 2全局限制3类别限制 4使用条件金额限制
	@JsonProperty(value="rule_id") 
	public Integer ruleId;
	
	/**
	 * Integer, so a missing rule_order_limit stays null rather than 0, which lets callers tell an
	 * absent limit from a zero one.
	 */
	@JsonProperty(value="rule_order_limit")
	public Integer countLimit;
	
	//卡券使用说明
	@JsonProperty(value="description")
	public String description;
	
	//卡券金额
	@JsonProperty(value="money")
	public Double money;
	
	//卡券来源 1 任务获得奖励 2 针对用户的时间
	@JsonProperty(value="source_type")
	public Integer fromType;
	
	
	//红包的过期时间
	@JsonProperty(value="coupon_exp_date")
	public String endTime;
	
	/**
	 * Start, use and expiry dates are all kept as server-formatted strings, so comparing them
	 * requires parsing.
	 */
	@JsonProperty(value="coupon_from_date")
	public String startTime;
	
	@JsonProperty(value="coupon_use_date")
	public String useTime;
	
	
	@JsonProperty(value="code")
	public String code;
 
}
