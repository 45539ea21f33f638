/*
 * Same four envelope keys as LoanBaseBean plus a "body" of type T.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 信贷结果体
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanResult<T> {
    @JsonProperty("errCode")
    public String code;
    @JsonProperty("errMsg")
    public String msg;
    @JsonProperty("success")
    public Boolean isOk;
    @JsonProperty("state")
    public String status;
    /**
     * T is erased, so read this with a type reference naming T; without one Jackson fills data
     * with generic maps or lists.
     */
    @JsonProperty("body")
    public T data;

    public LoanResult() {

    }
}
