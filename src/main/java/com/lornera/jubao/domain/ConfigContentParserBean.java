/*
 * Serializable pair of an int type and a contents string; type reads 0 and contents null until
 * set.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 配置项
 */
public class ConfigContentParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String contents;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
}
