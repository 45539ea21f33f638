/*
 * Holds a wallet response: BaseParserBean's fields plus one WalletInfoContentParserBean in data,
 * which stays null until setData is called. Balances are strings and are returned exactly as
 * stored, so this class neither totals nor cross-checks them. A caller that needs total_assets to
 * agree with the other cash figures must parse and compare them itself.
 */
package com.lornera.jubao.domain;

public class WalletInfoParserBean extends BaseParserBean {

	private WalletInfoContentParserBean data;

	public WalletInfoContentParserBean getData() {
		return data;
	}

	public void setData(WalletInfoContentParserBean data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so an instance exists only through an enclosing
	 * WalletInfoParserBean, as in outer.new WalletInfoContentParserBean(). Its constructor takes
	 * that outer instance, so reflective creation must supply one.
	 */
	public class WalletInfoContentParserBean {
		private String id;
		private String user_id;
		private String total_assets;
		private String valid_cash;
		private String freeze_cash;
		private String invest_cash;
		private String activity_cash;
		private String exper_cash;
		private String inster_time;
		private String update_time;
		/**
		 * status is the only numeric field and reads 0 if never set. inster_time and update_time
		 * are plain strings with no format enforced.
		 */
		private int status;
		private String cash_t;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getTotal_assets() {
			return total_assets;
		}

		public void setTotal_assets(String total_assets) {
			this.total_assets = total_assets;
		}

		public String getValid_cash() {
			return valid_cash;
		}

		public void setValid_cash(String valid_cash) {
			this.valid_cash = valid_cash;
		}

		public String getFreeze_cash() {
			return freeze_cash;
		}

		public void setFreeze_cash(String freeze_cash) {
			this.freeze_cash = freeze_cash;
		}

		public String getInvest_cash() {
			return invest_cash;
		}

		public void setInvest_cash(String invest_cash) {
			this.invest_cash = invest_cash;
		}

		public String getActivity_cash() {
			return activity_cash;
		}

		public void setActivity_cash(String activity_cash) {
			this.activity_cash = activity_cash;
		}

		public String getExper_cash() {
			return exper_cash;
		}

		public void setExper_cash(String exper_cash) {
			this.exper_cash = exper_cash;
		}

		public String getInster_time() {
			return inster_time;
		}

		public void setInster_time(String inster_time) {
			this.inster_time = inster_time;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getCash_t() {
			return cash_t;
		}

		public void setCash_t(String cash_t) {
			this.cash_t = cash_t;
		}
	}

}
