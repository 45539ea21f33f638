/*
 * Extends BaseParserBean with a list of card codes, each wrapped in its own small serializable
 * bean that holds one card_code string.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 已锁定的卡券
 */
public class LockCouponParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	private List<CardCodeParserBean> card_code_data;

	public List<CardCodeParserBean> getCard_code_data() {
		return card_code_data;
	}

	public void setCard_code_data(List<CardCodeParserBean> card_code_data) {
		this.card_code_data = card_code_data;
	}

	/**
	 * One entry of card_code_data. It holds a single code and accepts null.
	 */
	public static class CardCodeParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String card_code;

		public String getCard_code() {
			return card_code;
		}

		public void setCard_code(String card_code) {
			this.card_code = card_code;
		}
	}
}
