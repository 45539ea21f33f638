/*
 * One invited user's record: account mobile, real name, registration time and user id, read from
 * JSON.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped. All fields are Strings, so ids and timestamps arrive as text and are
 * null when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyInviteRecordBean {
	/** 用户注册账号*/
	@JsonProperty("mobile")
	public String mobile;
	
	/** 真实姓名*/
	@JsonProperty("true_name")
	public String realName;
	
	/** 注册时间*/
	@JsonProperty("created_at")
	public String date;

	/** 性别*/
	@JsonIgnore
	@JsonProperty("gender")
	public String gender;
	
	/** 用户ID*/
	@JsonProperty("user_id")
	public String uid;
	
	/** 邮箱*/
	@JsonIgnore
	@JsonProperty("email")
	public String email;
	
	/** 是否为内部用户*/
	@JsonIgnore
	@JsonProperty("isInner")
	public String isInner;
	
}
