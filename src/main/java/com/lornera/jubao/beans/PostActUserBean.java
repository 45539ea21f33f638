package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 实名认证的提交数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostActUserBean extends PostDataBean{

	/** 用户id */
	@JsonProperty("uid")
	public String userId;
	
	/** 身份证号 */
	@JsonProperty("card_number")
	public String cardNum;
	
	/** 证件类型 （默认是1：身份证账号）*/
	@JsonProperty("card_type")
	public String cardType;
	
	/** 用户姓名 */
	@JsonProperty("true_name")
	public String userName;
	
	/** 用户登录session */
	@JsonProperty("login_token")
	public String loginToken;
	
	/** 邮箱 */
	@JsonProperty("email")
	public String email;
	
	/** 父地址_省id  province */
	@JsonProperty("province")
	public String provinceId;
	
	/** 父地址id： 此城市id直接就是全路径，到区县 0 district */
	@JsonProperty("district")
	public String cityId;
	
	/** 地址 */
	@JsonProperty("address")
	public String address;
	
	/** 性别 （usergender）*/
	@JsonProperty("sex")
	public String gender;
	
	/** 生日（01-01-2016格式） */
	@JsonProperty("birthday")
	public String birthDay;
	
}
