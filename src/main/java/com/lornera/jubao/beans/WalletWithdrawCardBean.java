/*
 * Card bound for withdrawal, with the limits that apply to it. Beside the bank, holder and branch
 * details it carries the single limit, available cash, remaining daily allowance, monthly count,
 * the branch province and city, and whether an opening branch is still needed. It shares the id,
 * bank and card keys with WalletBankCardBean but reads the ID number from id_no.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: WalletWithdrawCardBean
 * 取现的绑定卡信息  区别于相同名称的银行卡信息bean
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletWithdrawCardBean {
    @JsonProperty("id")
    public String cardId;
    @JsonProperty("bank_code")
    public String bankCode;
    @JsonProperty("bank_name")
    public String bankName;
    @JsonProperty("acct_name")
    public String accountName;
    @JsonProperty("card_no")
    public String accountNum;
    @JsonProperty("id_no")
    public String idCard;                     //绑卡时使用的身份证
    @JsonProperty("link_code")
    public String openBankCode;
    @JsonProperty("link_name")
    public String openBank;                        //开户行
    @JsonProperty("limit_mn")
    public Double singleLimit;                //单笔限额
    @JsonProperty("valid_cash")
    public Double validCash;                  //可用金额
    @JsonProperty("cash_t")
    public Double withdrawCash;               //单日剩余提现额度
    @JsonProperty("totalcount")
    public Integer totalCount;                  //单月提现次数
    @JsonProperty("logo")
    public String logoUrl;
    @JsonProperty("province")
    public String province;                     // 开户银行省份
    @JsonProperty("city")
    public String city;                         // 开户银行所在城市
    /**
     * Boxed and read from the flag key, so it is null when the server leaves it out.
     */
    @JsonProperty("flag")
    public Integer isNeedOpenBank;              // 是否需要开户行
}
