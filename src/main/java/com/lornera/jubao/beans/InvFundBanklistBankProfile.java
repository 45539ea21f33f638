package com.lornera.jubao.beans;

/**
 * 银行卡列表
 */
public class InvFundBanklistBankProfile {
	/**
	 * This is a plain holder, and with default mapping its field names are the binding keys.
	 */
	public String id;//银行ID
	public String bank_code;//银行编号
	public String bank_name;//银行名称
	public String full_name;//描述
	public String imgurl;//银行logo
	public String amount;//可用金额
	public String amount_all;//全部金额
	public String acc_sn;//银行卡号
	public String limit_info;//限制信息
}
