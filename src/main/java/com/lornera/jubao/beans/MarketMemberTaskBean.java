package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 会员俱乐部任务
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMemberTaskBean implements Serializable {

	/** 任务ID */
	@JsonProperty("taskId")
	public int taskId;

	/** 标题 */
	@JsonProperty("title")
	public String title;

	/** 跳转URL */
	@JsonProperty("jumpUrl")
	public String jumpUrl;
	
	/** 更多任务URL */
	@JsonProperty("moreTaskUrl")
	public String moreTaskUrl;

	/** 任务类型(0:原生、1:H5) */
	@JsonProperty("taskType")
	public Integer taskType;

	/** 任务图 */
	@JsonProperty("taskImg")
	public String taskImg;

	/** 任务标题 */
	@JsonProperty("taskTitle")
	public String taskTitle;

	/** 任务奖励信息 */
	@JsonProperty("taskRewardInfo")
	public String taskRewardInfo;

}
