/*
 * Holds update information: a version id, a package size, a note, an update status and a download
 * URL, all as text.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 升级信息
 */
public class UpdateParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version_id;
	/**
	 * size is text, and no unit is fixed here.
	 */
	private String size;
	private String note;
	/**
	 * update_status has no values defined here. version_id is text, so comparing versions
	 * numerically needs parsing first.
	 */
	private String update_status;
	private String download_url;

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUpdate_status() {
		return update_status;
	}

	public void setUpdate_status(String update_status) {
		this.update_status = update_status;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
}
