/*
 * Groups authorization items under one business type and title read from JSON.
 */
package com.lornera.jubao.beans.depository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepAuthorizeInfoAllBean {
    @JsonProperty("businessType")
    public int businessType;
    @JsonProperty("title")
    public String title;
    /**
     * Filled from the JSON key child, not authList; renaming the field does not change the key.
     */
    @JsonProperty("child")
    public List<DepAuthorizeInfoBean> authList;
}
