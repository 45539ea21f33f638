/*
 * Extends BaseParserBean with a data bean that holds an account name and a credential number.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 用户结果
 */
public class UserParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setData runs, so reading the name through getData() on a fresh bean throws
	 * NullPointerException.
	 */
	private UserContentParserBean data;

	public UserContentParserBean getData() {
		return data;
	}

	public void setData(UserContentParserBean data) {
		this.data = data;
	}

	public static class UserContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String acct_name;
		/**
		 * Kept as text, so any leading zeros or letters in the number survive.
		 */
		private String cred_num;

		public String getAcct_name() {
			return acct_name;
		}

		public void setAcct_name(String acct_name) {
			this.acct_name = acct_name;
		}

		public String getCred_num() {
			return cred_num;
		}

		public void setCred_num(String cred_num) {
			this.cred_num = cred_num;
		}
	}
}
