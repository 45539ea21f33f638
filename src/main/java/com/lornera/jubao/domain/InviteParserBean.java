/*
 * Holds a user's invite code, settled and total reward, invite count and a list of invited people,
 * each with mobile, date and real name. Every value, the count included, is kept as text, and the
 * list is stored and returned by reference.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的邀请
 */
public class InviteParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String invite_code;
	private String settled_reward;
	private String total_reward;
	/**
	 * A count held as a String, so arithmetic on it needs parsing first, and parsing fails on null
	 * or non-numeric text.
	 */
	private String invite_count;
	private List<InviteContentParserBean> invite_lists;

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public String getSettled_reward() {
		return settled_reward;
	}

	public void setSettled_reward(String settled_reward) {
		this.settled_reward = settled_reward;
	}

	public String getTotal_reward() {
		return total_reward;
	}

	public void setTotal_reward(String total_reward) {
		this.total_reward = total_reward;
	}

	public String getInvite_count() {
		return invite_count;
	}

	public void setInvite_count(String invite_count) {
		this.invite_count = invite_count;
	}

	public List<InviteContentParserBean> getInvite_lists() {
		return invite_lists;
	}

	public void setInvite_lists(List<InviteContentParserBean> invite_lists) {
		this.invite_lists = invite_lists;
	}

	/**
	 * Serializable so that Java serialization can write the elements of invite_lists along with
	 * the outer bean.
	 */
	public static class InviteContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String mobile;
		private String date;
		private String realname;

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}
	}
}
