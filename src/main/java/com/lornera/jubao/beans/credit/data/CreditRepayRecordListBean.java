/*
 * Describes one entry in the repayment record list, read by Jackson with unknown keys ignored;
 * amounts and status codes are Strings and tradTime is a long.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayRecordListBean implements Serializable {

    @JsonProperty("repayRecordId")  //数据库ID
    public String repayRecordId;

    @JsonProperty("repayAmount")    //还款金额
    public String repayAmount;

    /**
     * As a primitive long, an absent tradTime reads as 0 rather than null.
     */
    @JsonProperty("tradTime")    //交易时间，时间戳
    public long tradTime;

    @JsonProperty("repayStatus")    //还款状态
    public String repayStatus;

    @JsonProperty("repayFeeAmount")    //服务费
    public String repayFeeAmount;

    @JsonProperty("orderId")    //批量还款订单ID
    public String orderId;

    @JsonProperty("repayPrincipalAmount")    //已还本金
    public String repayPrincipalAmount;

    @JsonProperty("repayKind")    //是否展期
    public String repayKind;

    @JsonProperty("repayKindCn")
    public String repayKindCn;











}
