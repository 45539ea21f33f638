/*
 * Pairs BaseParserBean's fields with a list of SYContentParserBean records. getData hands back the
 * same list reference.
 */
package com.lornera.jubao.domain;

import java.util.List;

public class SYListParserBean extends BaseParserBean {

	private List<SYContentParserBean> data;

	public List<SYContentParserBean> getData() {
		return data;
	}

	public void setData(List<SYContentParserBean> data) {
		this.data = data;
	}

}
