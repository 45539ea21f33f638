/*
 * Maps redemption data: the redeemable sum and limit text as strings, bank card records, and
 * Choose entries each pairing a day label with a type code.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 基金赎回
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundRollOutParserBean {
	public String sum_money;//可赎回金额（份额）
	public String limit_info;//限制信息
	public List<InvFundBankCardParserBean> banks;//银行卡列表
	public List<Choose> choose;//赎回--部分赎回到账列表（T+7等等）


	public static class Choose{
		public String day;//到账时间（T+n）参考页面效果
		public String type;//到账类型（T/F(T+n,最高可T+n)）
	}

}
