/*
 * Summarises one investment order for a list view, decoded by Jackson from the orders array of
 * InvMyInvestProfileBean. Most flags are boxed, so a missing key stays null. The exceptions are
 * interest and isCanRedeem, which are primitives and read as zero when absent.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestOrderBean {

	@JsonProperty(value = "id")
	public String orderId;
	@JsonProperty(value = "bh_order_id")
	public String bhOrderID;

	@JsonProperty(value = "project_name")
	public String projectName;
	@JsonProperty(value = "product_type")
	public Integer productType;

	@JsonProperty(value = "order_stat")
	public Integer orderStatus;

	@JsonProperty(value = "invmProjId")
	public String projectId;

	@JsonProperty(value = "order_tm")
	public String orderTime;

	@JsonProperty(value = "start_int_dt")
	public String startInterestDate;
	@JsonProperty(value = "repay_dt")
	public String repayDate;

	@JsonProperty(value = "ann_rev")
	public String annRev;
	@JsonProperty(value = "exchange_dt")
	public String exchangeDate;
	@JsonProperty(value = "is_can_xt")
	public Integer isCanXT;

	/**
	 * shares arrives as text here, while sharesAmt is numeric.
	 */
	@JsonProperty(value = "shares")
	public String shares;

	@JsonProperty(value = "shares_amt")
	public Double sharesAmt;

	@JsonProperty(value = "interest")
	public double interest;

	/**
	 * Marked ignored, so it is neither read from nor written to JSON; it starts false and changes
	 * only when code sets it after decoding.
	 */
	@JsonIgnore
	public boolean isHistory = false;

	@JsonProperty(value = "insurance_order_wealth")
	public Double insureOrderTotal;

	@JsonProperty(value = "isCanRedeem")
	public int isCanRedeem;

	@JsonProperty(value = "previous_annual")
	public String insurePreTermAnnRate;

	@JsonProperty(value = "ann_rev_desc")
	public String annRevDesc;
	/**
	 * last day interest
	 */
	@JsonProperty(value = "lastday_interest")
	public Float lastDayInterest;
	
	
}
