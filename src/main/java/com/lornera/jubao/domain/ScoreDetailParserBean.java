/*
 * Describes one points entry: an integer type, the score as text, a remark and a creation time.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 积分明细
 */
public class ScoreDetailParserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an entry built without setType reads as type 0.
	 */
	private int type;
	/**
	 * The score is text, so totals need parsing first.
	 */
	private String score;
	private String remark;
	private String create_time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
