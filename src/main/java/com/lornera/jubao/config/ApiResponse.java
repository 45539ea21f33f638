package com.lornera.jubao.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The server's answer envelope: code ("1000" = success), the text under "message" and "msg",
 * a remark and the data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApiResponse<T> {

    public String code;

    public String message;

    public String msg;

    public String remark;

    public T data;
}
