/*
 * Holds the content list of ConfigContentParserBean entries; it does not extend BaseParserBean.
 */
package com.lornera.jubao.domain;

import java.util.List;

/**
 * 
 * 
 * @classpath com.lornera.jubao.domain.ConfigParserBean.java
 */
public class ConfigParserBean {
	private List<ConfigContentParserBean> content;

	public List<ConfigContentParserBean> getContent() {
		return content;
	}

	public void setContent(List<ConfigContentParserBean> content) {
		this.content = content;
	}

}
