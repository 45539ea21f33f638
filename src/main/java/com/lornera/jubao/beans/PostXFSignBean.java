/*
 * Request fields for binding a card: user id, bank code and name, card number, ID number and user
 * name, plus the app or wap channel and the imei and ua device identifiers.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostXFSignBean extends PostDataBean {
    @JsonProperty("uid")
    public String uid;          // id
    @JsonProperty("bankCode")
    public String bankCode;     // 银行代码
    @JsonProperty("bankCardNo")
    public String cardNo;       // 银行卡号
    @JsonProperty("bankName")
    public String bankName;     // 银行名
    @JsonProperty("channel")
    public String channel;      // app wap
    /**
     * The idCardNo key is read into idNo, the same key PostXFChargeOrderBean uses.
     */
    @JsonProperty("idCardNo")
    public String idNo;         // 身份证号
    @JsonProperty("imei")
    public String imei;         // 应用标识符
    @JsonProperty("ua")
    public String ua;           // app版本 vap 手机
    @JsonProperty("userName")
    public String userName;     // 用户名
}
