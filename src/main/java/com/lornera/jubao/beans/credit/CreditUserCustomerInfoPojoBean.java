/*
 * Holds a customer record as returned in JSON, with every status, flag, level and manager field
 * kept as an uninterpreted string.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserCustomerInfoPojoBean implements Serializable {

    @JsonProperty("clientCategory")
    public String clientCategory;
    @JsonProperty("custManagerId")
    public String custManagerId;
    @JsonProperty("recordStatus")
    public String recordStatus;
    @JsonProperty("managerType")
    public String managerType;
    @JsonProperty("activeStatus")
    public String activeStatus;
    /**
     * Flags such as realnameFlag and custPartnerFlag are strings, not booleans, so callers must
     * compare them against the exact values the server sends.
     */
    @JsonProperty("realnameFlag")
    public String realnameFlag;
    @JsonProperty("listStatus")
    public String listStatus;
    @JsonProperty("userId")
    public String userId;
    @JsonProperty("creditLevel")
    public String creditLevel;
    @JsonProperty("custPartnerFlag")
    public String custPartnerFlag;
}
