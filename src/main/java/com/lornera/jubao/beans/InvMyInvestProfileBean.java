/*
 * Wraps one page of the investment overview: the asset summary, the order list for that page, and
 * the paging values page and count.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestProfileBean {

	@JsonProperty(value = "assets")
	public InvMyInvestAssetsBean assets;

	@JsonProperty(value = "orders")
	public List<InvMyInvestOrderBean> orders;

	@JsonProperty(value = "page")
	public Integer page;

	@JsonProperty(value = "count")
	public Integer count;

}
