/*
 * Adds card_code_data to the inherited code and msg; that static nested bean holds user_order_id
 * and code strings. The nested code is a separate string field and does not replace the int code
 * inherited from BaseParserBean, since the two live in different classes.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 项目已关联的卡券
 */
public class HasUseCouponParserBean extends BaseParserBean {

	private static final long serialVersionUID = 1L;

	private CardCodeDataParserBean card_code_data;

	public CardCodeDataParserBean getCard_code_data() {
		return card_code_data;
	}

	public void setCard_code_data(CardCodeDataParserBean card_code_data) {
		this.card_code_data = card_code_data;
	}

	public static class CardCodeDataParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String user_order_id;
		private String code;

		public String getUser_order_id() {
			return user_order_id;
		}

		public void setUser_order_id(String user_order_id) {
			this.user_order_id = user_order_id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}
}
