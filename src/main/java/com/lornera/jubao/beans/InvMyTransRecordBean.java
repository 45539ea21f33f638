/*
 * Holds one transfer record (fee, price and date), reached through the transfer_record list of
 * InvMyInvestDetailBean.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyTransRecordBean implements Serializable {

	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	@JsonProperty(value="service_fee")
	public Double serviceFee;
	@JsonProperty(value="trans_price")
	public Double transPrice;
	@JsonProperty(value="trans_date")
	public String transDate;

}
