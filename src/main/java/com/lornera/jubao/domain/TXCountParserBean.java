/*
 * Holds three ints, rcount, totalcount and limit_mn, each 0 by default. Nothing here compares
 * rcount against totalcount or enforces any limit.
 */
package com.lornera.jubao.domain;

/**
 * @描述： 提现通道的次数上限
 */
public class TXCountParserBean {

	private int rcount;
	private int totalcount;
	private int limit_mn;

	public int getRcount() {
		return rcount;
	}

	public void setRcount(int rcount) {
		this.rcount = rcount;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public int getLimit_mn() {
		return limit_mn;
	}

	public void setLimit_mn(int limit_mn) {
		this.limit_mn = limit_mn;
	}
}
