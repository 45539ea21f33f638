/*
 * Extends BaseParserBean with a data payload that carries two int share counts.
 */
package com.lornera.jubao.domain;

public class LeaveNumParserBean extends BaseParserBean {
	private LeaveNumContentParserBean data;
	
	public LeaveNumContentParserBean getData() {
		return data;
	}

	public void setData(LeaveNumContentParserBean data) {
		this.data = data;
	}



	/**
	 * This is a non-static inner class, so an instance needs an existing LeaveNumParserBean, as in
	 * outer.new LeaveNumContentParserBean(). Both counts read 0 until set.
	 */
	public class LeaveNumContentParserBean{
		
		private int rest_shares;
		private int freeze_shares;
		
		public int getRest_shares() {
			return rest_shares;
		}
		public void setRest_shares(int rest_shares) {
			this.rest_shares = rest_shares;
		}
		public int getFreeze_shares() {
			return freeze_shares;
		}
		public void setFreeze_shares(int freeze_shares) {
			this.freeze_shares = freeze_shares;
		}
		
	}
}
