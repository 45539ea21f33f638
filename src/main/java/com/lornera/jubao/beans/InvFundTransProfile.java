package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundTransProfile {
	/**
	 * Amounts and times are all strings, so parse them before calculating or sorting.
	 */
	public String money;//金额
	public String status;//交易状态
	public String time;//交易时间
	public String type;//交易类型
	public String income;//赎回收益
	public String redeemtypename;//赎回到账类型
	public String bank;//银行名字
	public String route;//赎回详情路径
}
