/*
 * Extends BaseParserBean with a data payload holding two strings, tran_code and sign, which are
 * stored and returned exactly as set.
 */
package com.lornera.jubao.domain;

public class LianlianAccountParserBean extends BaseParserBean{

	private LianlianAccountContentParserBean data;
	
	public LianlianAccountContentParserBean getData() {
		return data;
	}

	public void setData(LianlianAccountContentParserBean data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so creating one outside this file needs an enclosing
	 * LianlianAccountParserBean instance.
	 */
	public class LianlianAccountContentParserBean{
		private String tran_code;
		private String sign;
		public String getTran_code() {
			return tran_code;
		}
		public void setTran_code(String tran_code) {
			this.tran_code = tran_code;
		}
		public String getSign() {
			return sign;
		}
		public void setSign(String sign) {
			this.sign = sign;
		}
		
	}
}
