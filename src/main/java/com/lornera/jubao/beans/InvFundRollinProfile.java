/*
 * Same fields as InvFundRollInParserBean but without Jackson annotations.
 */
package com.lornera.jubao.beans;

import java.util.List;

public class InvFundRollinProfile {
	public double start_money;
	public String start_time;
	public String end_time;
	public List<InvFundBankCardParserBean> banks;
}
