/*
 * Carries one user's status for bank card, trade password, basic info and face recognition as raw
 * strings read from JSON, and implements Serializable so it can be handled as a Java object.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 借款用户信息状态
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class LoanUserInfoStatusBean implements Serializable{

	@JsonIgnore
	private static final long serialVersionUID = 1L;
	

	//用户ID
	@JsonProperty("userId")
	public String UserId;
	//用户银行卡
	@JsonProperty("bankCardPerfectStatus")
	public String UserCardStatus;
	//用户交易密码
	@JsonProperty("traderpwdStatus")
	public String UserTradepwdStatus;
	//用户基本信息
	@JsonProperty("userPerfectStatus")
	public String UserPerfectStatus;
	//用户人脸识别
	@JsonProperty("faceStatus")
	public String UserFaceStatus;
	
}
