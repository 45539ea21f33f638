/*
 * Same shape as the card wrapper: data lists static nested beans, here with id, name, describe,
 * year_earning_rate and invest_deadline strings. It does not extend BaseParserBean, so there is no
 * code or msg. The rate and deadline remain text; nothing here parses them or checks their format.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 体验金信息
 */
public class ExperienceInfoParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ExperienceInfoContentParserBean> data;

	public List<ExperienceInfoContentParserBean> getData() {
		return data;
	}

	public void setData(List<ExperienceInfoContentParserBean> data) {
		this.data = data;
	}

	public static class ExperienceInfoContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String name;
		private String describe;
		/**
		 * Snake_case accessors such as getYear_earning_rate keep the field's spelling as the bean
		 * property name.
		 */
		private String year_earning_rate;
		private String invest_deadline;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public String getYear_earning_rate() {
			return year_earning_rate;
		}

		public void setYear_earning_rate(String year_earning_rate) {
			this.year_earning_rate = year_earning_rate;
		}

		public String getInvest_deadline() {
			return invest_deadline;
		}

		public void setInvest_deadline(String invest_deadline) {
			this.invest_deadline = invest_deadline;
		}
	}
}
