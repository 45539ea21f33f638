package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * status is a String, so compare it with "0", not the number 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyCardStatusBean {

    /** "status": 0, "status":状态码【0: 成功；1:  登录过期；2:  非法交易(权限)；3:  120参数校验失败】 */
    @JsonProperty("status")
    public String status;

    /** "msg": "我的卡券", "msg":描述信息 */
    @JsonProperty("msg")
    public String msg;

}
