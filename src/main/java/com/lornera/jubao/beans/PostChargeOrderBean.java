/*
 * Request body for placing a top-up order. The card, bank, amount, random code and channel fields
 * map to the snake_case JSON names in their annotations and sit beside the inherited version and
 * preData.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 充值下订单
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostChargeOrderBean extends PostDataBean {

    @JsonProperty("uid")
    public String uid;              // id
    @JsonProperty("card_no")
    public String accountNum;       // 银行卡号
    @JsonProperty("bank_name")
    public String bankName;         // 银行名字
    @JsonProperty("bank_code")
    public String bankCode;         // 银行code
    /**
     * Boxed Double, so a missing amount stays null rather than 0.
     */
    @JsonProperty("cash")
    public Double cash;             // 金额
    @JsonProperty("code_num")
    public String random;           // 随机码
    @JsonProperty("channel")
    public Integer channel;         // 渠道 0联动支付，1 富友，2 通联，3 连连充值
    /**
     * Primitive ints, so an absent key reads as 0 rather than null.
     */
    @JsonProperty("first_channel")
    public int firstChannel;        // 一级渠道
    @JsonProperty("second_channel")
    public int secondChannel;       // 二级渠道

}
