/*
 * Holds one coupon as received from JSON: descriptive strings, validity bounds, thresholds and
 * ratios, and a usability result. Threshold, maximum and ratio fields use BigDecimal, so a value
 * such as 0.1 stays exact instead of drifting as a double would.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditgetCouponListBean {
        @JsonProperty("deductibleBalance")
        public String deductibleBalance;//抵扣罚息额度,（现金券）

    @JsonProperty("couponsName")
    public String couponsName;

    @JsonProperty("couponsDesc")
    public String couponsDesc;

    @JsonProperty("couponsTargetType")
    public String couponsTargetType;

    @JsonProperty("couponsEnableDays")
    public String couponsEnableDays;

    /**
     * The validity bounds are primitive longs, so a missing key reads as 0 rather than null.
     */
    @JsonProperty("couponsValidBeginDate")
    public long couponsValidBeginDate;

    @JsonProperty("couponsValidEndDate")
    public long couponsValidEndDate;

    @JsonProperty("productNo")
    public String productNo;

    @JsonProperty("loanMarketFlag")
    public String loanMarketFlag;

    @JsonProperty("loanMarketThresholdMin")
    public BigDecimal loanMarketThresholdMin;

    @JsonProperty("discountCouponModel")
    public String discountCouponModel; //优惠券类型

    @JsonProperty("costThresholdMin")
    public BigDecimal costThresholdMin; //优惠券门槛

    @JsonProperty("deductibleMaxBalance")
    public BigDecimal deductibleMaxBalance;//抵扣最高额度（%利息券）

    /**
     * Raw List: Jackson fills it with plain element types, so a JSON array [3, 6] yields Integer
     * values rather than a typed list.
     */
    @JsonProperty("installmentList")
    public List installmentList; //分期数列表

    @JsonProperty("costRatio")
    public BigDecimal costRatio; //贴息比列

    @JsonProperty("couponsNo")
    public String couponsNo; //优惠券编号

    @JsonProperty("interestFreeDays")
    public int interestFreeDays; //免息天数(免息券)

    /**
     * Primitive boolean, so a coupon whose reply lacks the result key reads as unusable (false).
     */
    @JsonProperty("result")
    public boolean result; //是否可用

    @JsonProperty("marketStatusCode")
    public String marketStatusCode; //状态

    @JsonProperty("marketAccountNo")
    public String marketAccountNo; //账户编号

    @JsonProperty("marketTypeCode")
    public String marketTypeCode; //优惠券类型

}
