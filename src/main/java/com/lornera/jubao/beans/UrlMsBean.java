/*
 * Holds the jump URL returned when card binding is requested; it is read from the jumpUrl key into
 * url.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: UrlMsBean
 * @Description:
 * 请求绑定银行卡返回的跳转地址
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UrlMsBean {

    @JsonProperty("jumpUrl")
    public String url;
}
