/*
 * Jackson-mapped status and url; AccountPresenter shows the prompt only for status 0 with a
 * non-empty url.
 */
package com.lornera.jubao.ui.account;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SignEveryDayBean implements Serializable {
    @JsonProperty("status")
    public Integer status;
    @JsonProperty("url")
    public String url;
}
