/*
 * Carries a reward total as text and a list of InviteItemParserBean rows. The setter stores the
 * caller's list reference and the getter returns that same list, so later changes to it show up in
 * this bean.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请明细
 */
public class InviteListParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String total_reward;
	private List<InviteItemParserBean> list;

	public String getTotal_reward() {
		return total_reward;
	}

	public void setTotal_reward(String total_reward) {
		this.total_reward = total_reward;
	}

	public List<InviteItemParserBean> getList() {
		return list;
	}

	public void setList(List<InviteItemParserBean> list) {
		this.list = list;
	}

	/**
	 * Serializable because Java serialization of the outer bean also writes each element of a
	 * serializable list, and throws NotSerializableException on one that is not.
	 */
	public static class InviteItemParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String invite_mobile;
		private String from;
		/**
		 * A primitive int, so a row whose status was never set reads as 0.
		 */
		private int status;
		private String reward;

		public String getInvite_mobile() {
			return invite_mobile;
		}

		public void setInvite_mobile(String invite_mobile) {
			this.invite_mobile = invite_mobile;
		}

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getReward() {
			return reward;
		}

		public void setReward(String reward) {
			this.reward = reward;
		}
	}
}
