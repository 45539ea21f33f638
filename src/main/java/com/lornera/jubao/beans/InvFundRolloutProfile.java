/*
 * Holds redemption data like InvFundRollOutParserBean, but banks use its own InvFundBankProfile
 * with a double amount, and no Jackson annotations are declared.
 */
package com.lornera.jubao.beans;

import java.util.List;

public class InvFundRolloutProfile {
	public String sum_money;
	public String limit_info;
	public List<InvFundBankProfile> banks;
	public List<Choose> choose;

	public static class InvFundBankProfile{
		public String bank_code;//银行编码
		public String bank_name;//银行名称
		public String imgurl;//银行图标地址
		public String acc_sn;//银行卡号。必填
		public double amount;//可用金额
	}

	public static class Choose{
		public String day;//到账时间
		public String type;//到账类型:T/F(T+n,最高T+M)
	}
}
