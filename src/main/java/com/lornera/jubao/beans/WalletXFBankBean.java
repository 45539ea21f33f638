/*
 * Result of a card binding call: bank code, card number, a status code, a message and a card type
 * flag that marks binding or unbinding.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 绑卡返回的实体类
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletXFBankBean {

    @JsonProperty("bankCode")
    public String bankCode;         // 银行代码
    @JsonProperty("bankCardNo")
    public String cardNo;           // 卡号
    /**
     * A String, so compare it with "1" and "2", not with ints.
     */
    @JsonProperty("status")
    public String status;           // 状态 1 成功 2 失败
    @JsonProperty("respMsg")
    public String msg;              // msg
    @JsonProperty("cardType")
    public String cardType;         // E 绑卡 C 取消绑卡
}
