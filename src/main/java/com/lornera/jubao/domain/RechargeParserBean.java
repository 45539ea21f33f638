/*
 * Carries a recharge result: BaseParserBean's fields plus the rank_sn and time_stamp strings,
 * stored and returned unchanged with no validation.
 */
package com.lornera.jubao.domain;

public class RechargeParserBean extends BaseParserBean {

	private String rank_sn;

	private String time_stamp;

	public String getRank_sn() {
		return rank_sn;
	}

	public void setRank_sn(String rank_sn) {
		this.rank_sn = rank_sn;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}
}
