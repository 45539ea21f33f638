/*
 * Groups the coupons for an order: the usable cards, all cards, a separate list of
 * InvOrderCouponBean entries, the maximum coupon amount and an instruction text.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvOrderCardParserBean {
	
	@JsonProperty(value="can_use")
	public List<InvOrderCardBean> validCard;
	
	@JsonProperty(value="all")
	public List<InvOrderCardBean> allNormalCard;
	
	@JsonProperty("canUseData")
	public List<InvOrderCouponBean> canUseData;
	@JsonProperty("maxCouponAmount")
	public double maxCouponAmount;
	@JsonProperty("couponInstruct")
	public String couponInstruct;
}
