/*
 * Wraps a generic list of records together with the user's certificate kind, certificate number
 * and user id from JSON.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserDataBean<T> implements Serializable{
    /**
     * certificateKindCode : string
     * certificateNo : string
     * dataList : []
     * userId : id
     */
        @JsonProperty("certificateKindCode")
        public String certificateKindCode;
        @JsonProperty("certificateNo")
        public String certificateNo;
        /**
         * T is erased at runtime, so reading needs a TypeReference naming T; without one, Jackson
         * builds maps instead of beans.
         */
        @JsonProperty("dataList")
        public List<T> dataList;
        @JsonProperty("userId")
        public String userId;

}
