/*
 * Holds one page of generic records plus a total count; reading T needs a full type reference.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditgetCouponDataBean<T> {

    /**
     * dataList : []
     * totalCount : 0
     */
    @JsonProperty("dataList")
    public List<T> dataList;
    /**
     * Text, not a number, so it must be parsed before any arithmetic.
     */
    @JsonProperty("totalCount")
    public String totalCount;
}
