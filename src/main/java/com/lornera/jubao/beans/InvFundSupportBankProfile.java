package com.lornera.jubao.beans;

public class InvFundSupportBankProfile {
	public String bank_code;//银行code
	public String imgurl;//logo
	public String bank_name;//银行name
	public String limit_info;//限额
	/**
	 * isBind is a primitive and reads false unless it is explicitly set.
	 */
	public boolean isBind;//是否绑定过
}
