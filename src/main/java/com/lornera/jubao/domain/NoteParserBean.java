/*
 * Extends BaseParserBean with a list of trade records, each holding an order id, a project name, a
 * flag, an amount and a date, all as text.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 交易记录
 */
public class NoteParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	private List<NoteContentParserBean> data;

	public List<NoteContentParserBean> getData() {
		return data;
	}

	public void setData(List<NoteContentParserBean> data) {
		this.data = data;
	}

	public static class NoteContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String user_order_id;
		private String invm_proj_name;
		/**
		 * flag and amt are plain strings with no values fixed here. Code that branches on flag or
		 * sums amt must compare or parse text, and parsing fails on null or non-numeric content.
		 */
		private String flag;
		private String amt;
		private String dt;

		public String getUser_order_id() {
			return user_order_id;
		}

		public void setUser_order_id(String user_order_id) {
			this.user_order_id = user_order_id;
		}

		public String getInvm_proj_name() {
			return invm_proj_name;
		}

		public void setInvm_proj_name(String invm_proj_name) {
			this.invm_proj_name = invm_proj_name;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getAmt() {
			return amt;
		}

		public void setAmt(String amt) {
			this.amt = amt;
		}

		public String getDt() {
			return dt;
		}

		public void setDt(String dt) {
			this.dt = dt;
		}
	}
}
