/*
 * One score-history entry: an int type plus the change_sum, score, telephone_num and create_time
 * strings, with no base class and no checks.
 */
package com.lornera.jubao.domain;

public class ScoreHistoryParserBean {

	/**
	 * type reads 0 when never set and the strings read null. change_sum stays text, so any sign
	 * handling or arithmetic on it is left to callers.
	 */
	private int type;
	private String change_sum;
	private String score;
	private String telephone_num;
	private String create_time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getChange_sum() {
		return change_sum;
	}

	public void setChange_sum(String change_sum) {
		this.change_sum = change_sum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTelephone_num() {
		return telephone_num;
	}

	public void setTelephone_num(String telephone_num) {
		this.telephone_num = telephone_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
