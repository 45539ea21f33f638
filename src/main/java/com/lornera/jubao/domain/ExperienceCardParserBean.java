/*
 * Serializable list wrapper: data holds experience card entries, each a static nested bean with
 * id, money, expname and expvalidtime strings. Unlike the types built on BaseParserBean it carries
 * no code or msg of its own. Money and the validity time stay text, so callers parse them as
 * needed.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 体验卡
 */
public class ExperienceCardParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ExperienceCardContentParserBean> data;

	public List<ExperienceCardContentParserBean> getData() {
		return data;
	}

	public void setData(List<ExperienceCardContentParserBean> data) {
		this.data = data;
	}

	public static class ExperienceCardContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String money;
		private String expname;
		private String expvalidtime;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getExpname() {
			return expname;
		}

		public void setExpname(String expname) {
			this.expname = expname;
		}

		public String getExpvalidtime() {
			return expvalidtime;
		}

		public void setExpvalidtime(String expvalidtime) {
			this.expvalidtime = expvalidtime;
		}
	}
}
