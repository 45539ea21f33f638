/*
 * Serializable wrapper around one full_content string, reached through getFull_content and
 * setFull_content.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 回复内容
 */
public class HFContentParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String full_content;

	public String getFull_content() {
		return full_content;
	}

	public void setFull_content(String full_content) {
		this.full_content = full_content;
	}
}
