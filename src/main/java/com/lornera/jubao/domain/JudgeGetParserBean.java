/*
 * Holds one record with a creation time, two telephone strings, an id and two int values, each
 * reached through a getter and setter that store and return values unchanged.
 */
package com.lornera.jubao.domain;

public class JudgeGetParserBean {
	private String created_at;
	/**
	 * getflow and status are ints, so they read 0 when never set, while the String fields read
	 * null.
	 */
	private int getflow;
	private String id;
	private String tel;
	private String get_tel;
	private int status;
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public int getGetflow() {
		return getflow;
	}
	public void setGetflow(int getflow) {
		this.getflow = getflow;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getGet_tel() {
		return get_tel;
	}
	public void setGet_tel(String get_tel) {
		this.get_tel = get_tel;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
