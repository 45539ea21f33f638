/*
 * Holds one insured person's name, mobile, identity document type and number, birthday, sex and
 * relation as text. Each setter stores the value as given, null included, with no checks.
 * PolicyDataParserBean keeps a list of these.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 被保险人
 */
public class InsuredParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String mobile;
	/**
	 * Because the name starts with two capitals, the JavaBeans property of getIDType keeps the
	 * name IDType, so it matches this field.
	 */
	private String IDType;
	private String IDNum;
	private String birthday;
	private String sex;
	private String relaToInsured;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIDType() {
		return IDType;
	}

	public void setIDType(String IDType) {
		this.IDType = IDType;
	}

	public String getIDNum() {
		return IDNum;
	}

	public void setIDNum(String IDNum) {
		this.IDNum = IDNum;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRelaToInsured() {
		return relaToInsured;
	}

	public void setRelaToInsured(String relaToInsured) {
		this.relaToInsured = relaToInsured;
	}
}
