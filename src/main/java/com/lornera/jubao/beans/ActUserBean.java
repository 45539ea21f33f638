/*
 * Jackson-mapped user profile covering identity, login token, contact details, ID card data,
 * region and account flags. Unknown keys are ignored on read, and NON_EMPTY inclusion leaves out
 * null fields and empty strings when the bean is written to JSON.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ActUserBean
{
	@JsonProperty("uid")
	public String userId;
	@JsonProperty("open_id")
	public String openId;
	@JsonProperty("login_token")
	public String userToken;
	@JsonProperty("group_id")
	public Integer groupId;
	@JsonProperty("true_name")
	public String realName;
	@JsonProperty("nickname")
	public String nickname;
	@JsonProperty("sex")
	public Integer gender;
	@JsonProperty("rank")
	public String grade;
	/**
	 * The key code is read into gradeCode, paired with the rank string in grade.
	 */
	@JsonProperty("code")
	public Integer gradeCode;
	@JsonProperty("mobile")
	public String mobile;
	@JsonProperty("head_portrait")
	public String headPortrait;
	@JsonProperty("wechat_nick_name")
	public String wechatNickName;
	@JsonProperty("wechat_profile_photo")
	public String wechatProfilePhoto;
	@JsonProperty("is_auth")
	public Integer isAuth;
	@JsonProperty("card_type")
	public Integer cardType;
	@JsonProperty("card_number")
	public String cardNumber;
	@JsonProperty("englishname")
	public String englishName;
	@JsonProperty("birthday")
	public String birthday;
	@JsonProperty("email")
	public String email;
	/**
	 * province and district hold ids, with readable names under the matching _name keys; district
	 * values land in the city fields.
	 */
	@JsonProperty("province")
	public String provinceId;
	@JsonProperty("province_name")
	public String provinceName;
	@JsonProperty("district")
	public String cityId;
	@JsonProperty("district_name")
	public String cityName;
	@JsonProperty("address")
	public String address;
	@JsonProperty("auth_type")
	public Integer authType;
	/**
	 * pay_password arrives as an Integer and is stored in hasTradePwd, not as text.
	 */
	@JsonProperty("pay_password")
	public Integer hasTradePwd;
	/**
	 * The key is_open_account is read into isDepSign.
	 */
	@JsonProperty("is_open_account")
	public Integer isDepSign;
	/**
	 * defaultValue here is annotation metadata that standard Jackson deserialization does not
	 * apply, so a missing user_flg leaves userFlag null rather than 2.
	 */
	@JsonProperty(value = "user_flg", defaultValue = "2")
	public Integer userFlag;
}
