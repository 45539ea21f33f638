/*
 * Holds the quote for transferring an investment: recovered amount, discount, annual rate, fee
 * with its type and rate, and the discounted price.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyTransferInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

    @JsonProperty("recoverAmount")//回收金额
	public Double recoverAmt;
    @JsonProperty("discount")//转让折价
	public String discount;
    @JsonProperty("annualRate")//年化收益率
	public String annRate;
    @JsonProperty("fee")//转让服务费
	public Double fee;
    @JsonProperty("feeType")//手续费类型
	public Integer feeType;
    @JsonProperty("discountPrice")//折后转让价格
	public Double discountPrice;
	/**
	 * Unlike fee, feeRate is kept as text, so any arithmetic on it needs parsing first.
	 */
	@JsonProperty(value = "feeRate")
	public String feeRate;

}
