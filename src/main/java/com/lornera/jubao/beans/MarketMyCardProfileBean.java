/*
 * One coupon in the user's card list, bound by Jackson from snake_case keys onto renamed fields,
 * such as rule_amount to money and rule_order_source to from. Face value and dates stay Strings,
 * while type, status and ruleIsTransfer are boxed Integers that are null when absent.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Compare the Integer fields with equals or null-check them first. If status is missing, status ==
 * 1 unboxes null and throws NullPointerException.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyCardProfileBean {

    /** 优惠券id     */
    @JsonProperty("id")
    public String cardId;

    /** 优惠券编号 */
    @JsonProperty("code")
    public String code;

    /** 优惠券名称    */
    @JsonProperty("rule_name")
    public String name;

    /** 优惠券面值 */
    @JsonProperty("rule_amount")
    public String money;

    /** 优惠券描述    */
    @JsonProperty("rule_desc")
    public String description;

    /** 优惠券来源     */
    @JsonProperty("rule_order_source")
    public String from;

    /** 投资产品名称  */
     @JsonProperty("product_name")
    public String productName;

    /** 优惠券类型    */
    @JsonProperty("rule_type")
    public Integer type;

    /** 优惠券状态     */
    @JsonProperty("status")
    public Integer status;

    /** 使用时间，格式：yyyy-MM-dd     */
    @JsonProperty("times_used")
    public String useTime;

    /** 期限        */
    @JsonProperty("end_time")
    public String endTime;

    /** 开始期限       */
    @JsonProperty("start_time")
    public String startTime;

    /** 优惠券是否可以转让给好友(0:不可以 1:可以) */
    @JsonProperty("rule_is_transfer")
    public Integer ruleIsTransfer;

    /** 分享URL */
    @JsonProperty("share_url")
    public String shareUrl;

    /** 图标图片URL */
    @JsonProperty("icon_image")
    public String iconImage;

    /** 标题 */
    @JsonProperty("title")
    public String title;

    /** 副标题 */
    @JsonProperty("sub_title")
    public String subTitle;



}
