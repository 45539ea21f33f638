/*
 * Withdrawal limits: the single amount limit, the monthly count limit and the count already used
 * this month.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: WalletWithdrawRecordBean
 * @Description: 请求提现记录的bean
 **/
public class WalletWithdrawRecordBean {
    /**
     * Uses the same limit_mn and totalcount keys as WalletWithdrawCardBean.
     */
    @JsonProperty("limit_mn")
    public Double singleAmtLimit;                //单笔额度
    @JsonProperty("totalcount")
    public Integer monthCountLimit;             //单月提现次数
    @JsonProperty("rcount")
    public Integer currentCount;                //当前所在月份已提现次数
}
