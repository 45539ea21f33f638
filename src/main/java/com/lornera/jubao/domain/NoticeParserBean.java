package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 公告
 */
public class NoticeParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String news_title;
	private String news_title_url;

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_title_url() {
		return news_title_url;
	}

	public void setNews_title_url(String news_title_url) {
		this.news_title_url = news_title_url;
	}
}
