/*
 * Wraps a list of BannerBean entries under content; the list is stored and returned as given and
 * is null until set.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 广告图列表
 */
public class BannerParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BannerBean> content;

	public List<BannerBean> getContent() {
		return content;
	}

	public void setContent(List<BannerBean> content) {
		this.content = content;
	}
}
