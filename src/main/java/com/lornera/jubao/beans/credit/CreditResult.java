/*
 * Generic reply envelope in which the JSON keys errCode, errMsg and success map onto code, msg and
 * isOk, and data binds to T.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditResult<T> {
    @JsonProperty("errCode")
    public String code;
    @JsonProperty("errMsg")
    public String msg;
    /**
     * Boxed Boolean, so a missing success key leaves null, and unboxing it throws
     * NullPointerException.
     */
    @JsonProperty("success")
    public Boolean isOk;
    @JsonProperty("data")
    public T data;
}
