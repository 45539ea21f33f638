/*
 * Carries the fields for sending or checking an SMS verification code. It also carries the version
 * and preData fields it inherits from PostDataBean, and unknown JSON keys are skipped when it is
 * read.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: PostAppValidCodeBean
 *
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostAppValidCodeBean extends PostDataBean {

    @JsonProperty("mobile")
    public String mobile;           // 手机号
    /**
     * Held as a String, so the modes 0, 1 and 2 travel as text, not numbers.
     */
    @JsonProperty("is_del")
    public String  isDelete;        // 0: 表示发送短信验证码；1: 表示验证短信验证码；2: 为忘记交易密码重置交易密码时发送短信
    @JsonProperty("mobile_code")
    public String SMSCode;       // 短信验证码用来验证短信
    @JsonProperty("suffix")
    public String suffix;           //校验码要求

}
