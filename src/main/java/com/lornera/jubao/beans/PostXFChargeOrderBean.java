/*
 * Request body for a top-up that uses the id returned by card binding. It pairs that id with the
 * card, ID number, bank, device details and a product name and description. Unlike
 * PostChargeOrderBean it uses camelCase keys for most fields, a String channel and an Integer
 * amount, while the two channel levels keep snake_case names.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 充值下订单
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostXFChargeOrderBean extends PostDataBean {

    @JsonProperty("uid")
    public String uid;              // id
    @JsonProperty("first_channel")
    public int firstChannel;                    // 一级渠道
    @JsonProperty("second_channel")
    public int secondChannel;                   // 二级渠道

    /**
     * Integer, not Double as in PostChargeOrderBean, so a fractional amount cannot be held.
     */
    @JsonProperty("amount")
    public Integer amount;                      // 金额
    @JsonProperty("bindCardTransId")
    public String cardId;                       // 绑卡返回的id
    @JsonProperty("channel")
    public String channel;                      // 渠道 0 app 1 wap
    @JsonProperty("currency")
    public String currency;                     // 币种 RMB
    @JsonProperty("bankCode")
    public String bankCode;                     // 银行code
    @JsonProperty("bankName")
    public String bankName;                     // 银行name
    @JsonProperty("bankCardNo")
    public String cardNo;                       // 卡号
    @JsonProperty("idCardNo")
    public String idCardNo;                     // 身份证号
    @JsonProperty("imei")
    public String imei;                         // 应用标识符
    /**
     * The six parts named in its note are joined by five ampersands into one string.
     */
    @JsonProperty("ua")
    public String ua;                           // ua  App版本号 + &+系统版本+&+ App类型+&+ 手机机型 + &+ 手机厂商 + &+ 渠道Id
    @JsonProperty("productDesc")
    public String productDesc;                  // 产品描述
    @JsonProperty("productName")
    public String productName;                  // 产品名称
    @JsonProperty("userName")
    public String userName;                     // 用户姓名
}
