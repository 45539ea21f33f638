/*
 * Gathers one policy's holder, its period and the list of insured persons. HolderParserBean and
 * PolicyInfoParserBean are nested here, and the insured rows reuse InsuredParserBean from this
 * package. Every part is a serializable bean, so the whole tree can go through Java serialization.
 * Each setter just stores the reference it is given.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 保单数据
 */
public class PolicyDataParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private HolderParserBean holder;
	private PolicyInfoParserBean policyInfo;
	/**
	 * Null and empty lists are both stored as given, so code that iterates insureds has to handle
	 * null.
	 */
	private List<InsuredParserBean> insureds;

	public HolderParserBean getHolder() {
		return holder;
	}

	public void setHolder(HolderParserBean holder) {
		this.holder = holder;
	}

	public PolicyInfoParserBean getPolicyInfo() {
		return policyInfo;
	}

	public void setPolicyInfo(PolicyInfoParserBean policyInfo) {
		this.policyInfo = policyInfo;
	}

	public List<InsuredParserBean> getInsureds() {
		return insureds;
	}

	public void setInsureds(List<InsuredParserBean> insureds) {
		this.insureds = insureds;
	}

	/**
	 * Repeats the name, mobile, identity, birthday and sex fields of InsuredParserBean and adds
	 * address and email. It has no relation field.
	 */
	public static class HolderParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String mobile;
		private String IDType;
		private String IDNum;
		private String birthday;
		private String sex;
		private String address;
		private String email;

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

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}

	/**
	 * Keeps the policy period as two strings. Nothing here parses them or checks that startTime
	 * comes before endTime.
	 */
	public static class PolicyInfoParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String startTime;
		private String endTime;

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}
}
