/*
 * Wraps in one serializable bean a list of points, each with a link name and a link code.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 支持的网点
 */
public class SupportPointsParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the list wrappers here that extend BaseParserBean, this class implements Serializable
	 * directly, so it carries no fields beyond this list.
	 */
	private List<SupportPointsContentParserBean> data;

	public List<SupportPointsContentParserBean> getData() {
		return data;
	}

	public void setData(List<SupportPointsContentParserBean> data) {
		this.data = data;
	}

	/**
	 * Serializable so the list elements survive Java serialization of the wrapper.
	 */
	public static class SupportPointsContentParserBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String link_name;
		private String link_cd;

		public String getLink_name() {
			return link_name;
		}

		public void setLink_name(String link_name) {
			this.link_name = link_name;
		}

		public String getLink_cd() {
			return link_cd;
		}

		public void setLink_cd(String link_cd) {
			this.link_cd = link_cd;
		}
	}
}
