/*
 * Extends BaseParserBean with a list of wallet entries. Each entry has integer type and status
 * codes, cash and remark as text, and insert and update times.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包明细
 */
public class WalletDetailParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	private List<WalletDetailContentParserBean> data;

	public List<WalletDetailContentParserBean> getData() {
		return data;
	}

	public void setData(List<WalletDetailContentParserBean> data) {
		this.data = data;
	}

	public static class WalletDetailContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Primitive ints, so an unset type or status reads 0. No meaning is assigned to any code
		 * here.
		 */
		private int type;
		private int status;
		/**
		 * cash is text and must be parsed before any sum, and parsing fails on null or non-numeric
		 * content.
		 */
		private String cash;
		private String remark;
		/**
		 * Both times are strings, so sorting by either compares text unless it is parsed first.
		 */
		private String update_time;
		private String insert_time;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getCash() {
			return cash;
		}

		public void setCash(String cash) {
			this.cash = cash;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public String getInsert_time() {
			return insert_time;
		}

		public void setInsert_time(String insert_time) {
			this.insert_time = insert_time;
		}
	}
}
