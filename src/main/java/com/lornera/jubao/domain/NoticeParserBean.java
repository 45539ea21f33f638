/*
 * Pairs a nested NewsTitle with a separate title URL string. NewsTitle holds a creation time, a
 * short title and a full-content title.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 公告
 */
public class NoticeParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private NewsTitle news_title;
	private String news_title_url;

	public NewsTitle getNews_title() {
		return news_title;
	}

	public void setNews_title(NewsTitle news_title) {
		this.news_title = news_title;
	}

	public String getNews_title_url() {
		return news_title_url;
	}

	public void setNews_title_url(String news_title_url) {
		this.news_title_url = news_title_url;
	}

	/** The notice's title block, as ActiveListAdapter reads it. */
	public static class NewsTitle implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * NewsTitle has getters only, so its fields can be filled only by means that write fields
		 * directly, such as Java deserialization. An instance created with new keeps all three
		 * null.
		 */
		private String created_time;
		private String title;
		private String full_content_title;

		public String getCreated_time() {
			return created_time;
		}

		public String getTitle() {
			return title;
		}

		public String getFull_content_title() {
			return full_content_title;
		}
	}
}
