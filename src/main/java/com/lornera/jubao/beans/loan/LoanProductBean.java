/*
 * One loan product with its terms list from "list"; it has no ignoreUnknown annotation, so
 * unexpected keys follow the mapper's own settings.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LoanProductBean {
    @JsonProperty("productName")
    public String productName;
    @JsonProperty("productId")
    public String productId;
    @JsonProperty("productType")
    public Integer productType;
    @JsonProperty("canAmount")
    public String canAmount;
    @JsonProperty("userId")
    public String userId;
    @JsonProperty("orgId")
    public String orgId;
    @JsonProperty("list")
    public List<LoanTermBean> termList;
}
