/*
 * Separate generic envelope using code, message and status keys instead of CreditBaseBean's
 * errCode, errMsg and success. It does not extend that base.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCommunicationBean<T> {

    @JsonProperty("code")
    public String code;
    @JsonProperty("message")
    public String message;
    @JsonProperty("status")
    public Boolean status;
    @JsonProperty("data")
    public T data;
}
