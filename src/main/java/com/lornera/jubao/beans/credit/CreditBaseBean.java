/*
 * Common envelope for credit responses, mapping errCode, errMsg and success plus a generic data
 * payload. Subclasses extend it raw and redeclare data with a concrete type.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBaseBean <T>{
    @JsonProperty("errCode")
    public  String code;
    @JsonProperty("errMsg")
    public  String msg;
    /**
     * Boxed Boolean, so a missing success key leaves null. Unboxing it in a condition would throw
     * NullPointerException.
     */
    @JsonProperty("success")
    public  Boolean isOk;

    @JsonProperty("data")
    public T data;
}
