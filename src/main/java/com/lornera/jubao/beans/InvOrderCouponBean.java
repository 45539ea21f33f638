/*
 * Describes one coupon entry in the canUseData list of InvOrderCardParserBean, with type, texts,
 * dates, earnings and status all decoded by Jackson.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvOrderCouponBean {
    //未加息 2 加息 3
    @JsonProperty("couponType")
    public Integer couponType;
    @JsonProperty("couponDesc")
    public String couponDesc;
    /**
     * Dates and earnings are strings, so display code gets them exactly as sent and must parse
     * them before computing.
     */
    @JsonProperty("couponEndDate")
    public String couponEndDate;
    //加息的收益
    @JsonProperty("couponEarnings")
    public String couponEarnings;
    //红包名称
    @JsonProperty("couponRuleName")
    public String couponRuleName;
    //加息的id,不加息卡券id
    @JsonProperty("id")
    public String cardId;
    //生效日期
    @JsonProperty("couponStartDate")
    public String couponStartDate;
    @JsonProperty("couponWelfare")
    public String couponWelfare;
    //为空 1生效 2使用 3过期
    @JsonProperty("couponStatus")
    public Integer couponStatus;
 
}
