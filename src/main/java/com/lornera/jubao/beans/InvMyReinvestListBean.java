/*
 * Lists the orders offered for reinvestment: num plus the list of items, each decoded into the
 * nested ReinvestListItem.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyReinvestListBean{

	/**
	 * Has no ignoreUnknown annotation, so unknown keys inside each item follow the mapper's own
	 * configuration. The amount and availableBalance fields are primitives and read as 0 when
	 * absent.
	 */
	public static class ReinvestListItem {
		//order_id projectName amount reason  available_balance 1 可用  -1 不可用状态state 
		@JsonProperty("order_id")
		public String orderId;

		@JsonProperty("project_name")
		public String projectName;

		@JsonProperty("amount")
		public double amount;

		@JsonProperty("reason")
		public String reason;

		@JsonProperty("available_balance")
		public double availableBalance; //上期可用余额
		@JsonProperty("state")
		public int state;
		@JsonProperty("term_upper_limit")
		public String termUpperLimit;

	}

	@JsonProperty("num")
	public int num;

	@JsonProperty("list")
	public List<ReinvestListItem> list;
}
