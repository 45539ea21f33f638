/*
 * Single-record counterpart of SYListParserBean: BaseParserBean's fields plus one
 * SYContentParserBean, null until set.
 */
package com.lornera.jubao.domain;

public class SYParserBean extends BaseParserBean {

	private SYContentParserBean data;

	public SYContentParserBean getData() {
		return data;
	}

	public void setData(SYContentParserBean data) {
		this.data = data;
	}
}
