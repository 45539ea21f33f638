/*
 * Maps a linked bank card from JSON. With no JsonProperty annotations, each key must match its
 * public field name exactly, snake_case names included.
 */
package com.lornera.jubao.beans.depository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepBankCardInfoBean {
    /**
     * Primitive ints default to 0 when a key is missing.
     */
    public int uid;
    public int card_id;
    /**
     * Boxed, so an absent value is null, and unboxing it without a check throws
     * NullPointerException.
     */
    public Double pound;
    public int pound_status;
    public Double balance;
    // 卡url
    public String bankSite;
    // 图标
    public String logo;
    public String city;
    public int account_status;
    public int card_status;
    public String province;
    public String bankName;
    public String mobile;
    public int id;
    public String bankCode;
    // 银行编码，快捷需用
    public String siteCode;
    // 连连定义的code
    public String ll_bank_code;
    public String accountName;
    public String cardNo;
    // 单笔充值
    public Integer singleLimitRecharge;
    // 单笔提现
    public Integer singleLimitWithdrawCash;
    // 单日充值
    public Integer singleDayRecharge;
    // 单日提现
    public Integer singleDayWithdrawCash;
    // 月提现次数
    public int singleMonthWithdrawNums;
}
