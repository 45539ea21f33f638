/*
 * Maps the amount minimum, time window strings and a list of bank card records, with extra JSON
 * keys ignored.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 基金申购
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundRollInParserBean {
	public double start_money;//起投金额
	public String start_time;//申购起始时间
	public String end_time;//申购结束时间
	public List<InvFundBankCardParserBean> banks;//银行卡列表

}
