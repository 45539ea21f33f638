/*
 * Holds the repayment calendar summary: the received and unreceived totals, a prompt text, and the
 * plans array decoded into InvRepayCalendarRecordBean items.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvRepayCalendarAllBean implements Serializable {

	@JsonProperty(value = "received_amount")
	public Double receivedAmount;
	@JsonProperty(value = "unreceived_amount")
	public Double unreceivedAmount;
	@JsonProperty(value = "warm_prompt")
	public String warmPrompt;

	/**
	 * The plans key binds to repayList, and a missing key leaves it null.
	 */
	@JsonProperty(value = "plans")
	public List<InvRepayCalendarRecordBean> repayList;

}
