/*
 * Holds two score values as strings and a fee as an int. The fee reads 0 until setFee runs, while
 * the scores read null.
 */
package com.lornera.jubao.domain;

public class MyScoreParserBean {
	
	private String enable_score;
	private String freeze_score;
	private int fee;
	
	public String getEnable_score() {
		return enable_score;
	}
	public void setEnable_score(String enable_score) {
		this.enable_score = enable_score;
	}
	public String getFreeze_score() {
		return freeze_score;
	}
	public void setFreeze_score(String freeze_score) {
		this.freeze_score = freeze_score;
	}
	public int getFee() {
		return fee;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
}
