/*
 * Carries one row of an investment's repayment schedule, decoded by Jackson from a JSON object
 * whose keys the annotations name, with unknown keys ignored.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestDetailRepayPlanBean implements Serializable {


	/**
	 * title:还款项目，time还款日，cash，金额，status， 0代表可能还款变更，1代表正常，2代表已偿还
	 */

	@JsonProperty(value = "title")
	public String title;

	@JsonProperty(value = "time")
	public String time;

	/**
	 * Primitive double, so a missing cash key reads as 0.0.
	 */
	@JsonProperty(value = "cash")
	public double cash;

	/**
	 * 可能延期，已经偿还
	 */
	@JsonProperty(value = "status")
	public String status;

	/**
	 * 1 为已还款，2为预计还款
	 */
	@JsonProperty(value = "repaymentStatus")
	public Integer repaymentStatus;
}
