/*
 * Aggregates the full collective-product detail response. It holds a header bean, the list of
 * member products, the invest records and several scalar extras, each mapped from its own JSON
 * key.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProductCollectiveDetailAllBean implements Serializable {
	
	@JsonProperty("details")
	public String details;
	@JsonProperty("together_info")
	public InvProductCollectiveDetailBean togetherInfo;
	@JsonProperty("togetherProduct")
	public List<InvProductCollectiveItemBean> togetherProduct;
	@JsonProperty("investRecord")
	public List<InvProductInvestRecordBean> investRecord;
	/**
	 * The key starts with a capital letter, and Jackson matches it case-sensitively by default. A
	 * server sending payConfirmDetails would leave this field null.
	 */
	@JsonProperty("PayConfirmDetails")
	public String payConfirmDetails;
	@JsonProperty("validCash")
	public Double validCash;
	@JsonProperty("url")
	public String url;
}
