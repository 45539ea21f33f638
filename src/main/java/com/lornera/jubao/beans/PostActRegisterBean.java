/*
 * Registration payload extending PostDataBean with mobile, password, SMS code, invite code and
 * device id under snake_case keys.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** 注册的提交数据 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostActRegisterBean extends PostDataBean {

	/** 手机号 */
	@JsonProperty("mobile")
	public String mobile;

	/** 密码 */
	@JsonProperty("password")
	public String pwd;

	/** 短信验证码 */
	@JsonProperty("mobile_code")
	public String validCode;

	/** 邀请码 */
	@JsonProperty("register_code")
	public String inviteCode;

	/** 设备号 */
	@JsonProperty("device_code")
	public String deviceId;

	/**
	 * Both channel ids are primitive ints, so unset ones hold 0 rather than null.
	 */
	@JsonProperty("first_channel")
	public int firstChannel;

	@JsonProperty("second_channel")
	public int secondChannel;
}
