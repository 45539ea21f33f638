/*
 * Maps a withdrawal card summary from JSON, binding snake_case keys to camelCase fields through
 * JsonProperty. Every numeric field is boxed, so any of them may be null when its key is missing,
 * and callers must check before unboxing.
 */
package com.lornera.jubao.beans.depository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepWithDrawCardBean {
    /**
     * A nullable Integer, so a missing status can be told apart from 0.
     */
    @JsonProperty("status")
    public Integer status;
    // 银行
    @JsonProperty("bankname")
    public String bankname;
    // 卡号
    @JsonProperty("end_number")
    public String endNumber;
    // 余额
    @JsonProperty("balance")
    public Double balance;
    // 单笔充值
    @JsonProperty("single_limit_recharge")
    public Double singleLimitRecharge;
    // 单笔提现
    @JsonProperty("single_limit_withdraw_cash")
    public Double singleLimitWithdrawCash;
    // 单日充值
    @JsonProperty("single_day_recharge")
    public Double singleDayRecharge;
    // 单日提现
    @JsonProperty("single_day_withdraw_cash")
    public Double singleDayWithdrawCash;

    // 每月提现次数
    @JsonProperty("single_month_withdraw_nums")
    public Integer singleMonthWithdrawNums;
    // icon
    @JsonProperty("icon")
    public String icon;
}
