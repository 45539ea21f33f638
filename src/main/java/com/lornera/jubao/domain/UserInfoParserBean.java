/*
 * Holds a user's profile: mobile, real name, card number, email, birthday, address, city, an
 * authentication flag and gender. Each is a String with a plain getter and setter.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfoParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String realname;
	/**
	 * Held as text, which keeps any leading zeros that a numeric type would drop.
	 */
	private String card_number;
	private String email;
	/**
	 * Stored as given, and no date format is parsed or checked.
	 */
	private String birthday;
	private String address;
	private String city;
	/**
	 * is_auth is a String, not a boolean, so checks on it compare text. No accepted values are
	 * fixed here.
	 */
	private String is_auth;
	/**
	 * gender is a free string as well.
	 */
	private String gender;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIs_auth() {
		return is_auth;
	}

	public void setIs_auth(String is_auth) {
		this.is_auth = is_auth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
