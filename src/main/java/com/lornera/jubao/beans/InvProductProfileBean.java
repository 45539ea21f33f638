/*
 * Summarises one product for a list entry, decoded by Jackson with unknown keys ignored. Several
 * flags that are Integers in InvProductDetailBean, such as is_new, can_stop and can_crt, are
 * Strings here, so the same key holds text in this bean.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProductProfileBean {

	@JsonProperty(value = "id")
	public String id;

	@JsonProperty(value = "invm_proj_name")
	public String productName;

	@JsonProperty(value = "ln_period")
	public String period;

	@JsonProperty(value = "ln_period_be")
	public String periodbe;

	/**
	 * share_amt is text here, but in InvProductDetailBean it is a Double named minAmt.
	 */
	@JsonProperty(value = "share_amt")
	public String shareAmt;

	@JsonProperty(value = "join_activity")
	public String joinActivity;

	@JsonProperty(value = "status")
	public Integer status;// 0 还钱，1已投资、2等待认购、3投资中

	@JsonProperty(value = "product_tag")
	public String productTag;

	@JsonProperty(value = "is_new")
	public String isNew;

	@JsonProperty(value = "hotKey")
	public String hotKey;

	@JsonProperty(value = "can_stop")
	public String canStop;

	@JsonProperty(value = "can_crt")
	public String couldTransfer; // could_transfer

	@JsonProperty(value = "guar_org")
	public String guarOrg;
	
	/**
	 * Primitive float, unlike the Float annRev of InvProductDetailBean, so it can never hold null.
	 */
	@JsonProperty(defaultValue = "-1", value = "ann_rev")
	public float annrev;
	
	@JsonProperty(value = "ann_rev_desc")
	public String annRevDesc;
	
	@JsonProperty(value = "credit_grade")
	public String creditGrade;
	
	@JsonProperty(value = "hotKey_url")
	public String hotKeyUrl;
	
	//产品未投金额
	@JsonProperty(value = "no_invest_amount")
	public Double noInvestAmount;
	@JsonProperty(value = "insurance_rate")
	public Float insurenceRate;
	@JsonProperty(value = "repay_mode")
	public String repayMode;
	
	@JsonProperty(value = "img_url")
	public String imgUrl;
	

}
