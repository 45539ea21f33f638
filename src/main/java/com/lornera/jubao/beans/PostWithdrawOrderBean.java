/*
 * Request body for a withdrawal order. It holds the amount, opening branch code and name, trade
 * password, province and city, plus the two channel levels and the inherited version fields.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 提现下订单
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostWithdrawOrderBean extends PostDataBean {

    @JsonProperty("uid")
    public String uid;              // id
    /**
     * Boxed Double, so an absent amount stays null instead of 0.
     */
    @JsonProperty("cash")
    public Double cash;             // 金额
    @JsonProperty("link_code")
    public String openBankCode;     // 开户行id
    @JsonProperty("link_name")
    public String openBankName;     // 开户行名称
    @JsonProperty("trade_pwd")
    public String tradePwd;         // 交易密码
    @JsonProperty("province")
    public String province;         // 省
    @JsonProperty("city")
    public String city;             // 市
    /**
     * Primitive, so absent channel keys read as 0.
     */
    @JsonProperty("first_channel")
    public int firstChannel;        // 一级渠道
    @JsonProperty("second_channel")
    public int secondChannel;       // 二级渠道
}
