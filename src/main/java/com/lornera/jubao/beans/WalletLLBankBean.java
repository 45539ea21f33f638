/*
 * One bank in the no-card payment bank list, with its code, id, logo and single, daily and monthly
 * limits. It is Serializable with a fixed version id and prints as its bank name.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 无卡支付-》获取银行列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletLLBankBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("bankCode")
    public String bankCode;
    @JsonProperty("bankName")
    public String bankName;
    @JsonProperty("id")
    public Integer bankId;
    @JsonProperty("day_amt")
    public Double dayLimit;                     //单日限额，万
    @JsonProperty("single_amt")
    public Double singleLimit;                  //单笔限额，万
    @JsonProperty("month_amt")
    public Double monthLimit;                   //单月限额，万
    @JsonProperty("logo")
    public String logo;                         //银行logo

    /**
     * Returns bankName unchanged, so a list or string join shows the name, or the text null when
     * it is missing.
     */
    @JsonIgnore
    @Override
    public String toString() {
        return this.bankName;
    }
}
