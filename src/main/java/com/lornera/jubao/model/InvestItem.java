/*
 * Selectable investment list entry; status is a primitive int defaulting to 0, while timestamp is
 * a nullable Long.
 */
package com.lornera.jubao.model;

public class InvestItem extends SelectableBean {

	private static final long serialVersionUID = 1L;

	public String code;

	public String type;

	public String title;

	public int status;

	public String url;

	public String source;

	public String remark;

	public Long timestamp;

	public boolean archived;

}
