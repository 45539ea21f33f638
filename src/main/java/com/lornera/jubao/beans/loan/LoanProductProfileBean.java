/*
 * Base borrowing data: available total, user fields, main card number and the product list, read
 * beside the envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 基础借款信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanProductProfileBean extends LoanBaseBean {
    /**
     * "totalAmount" fills validAmt and "orgId" fills creditorId below; the annotations, not the
     * field names, tie them to the JSON.
     */
    @JsonProperty("totalAmount")
    public Double validAmt;
    @JsonProperty("userName")
    public String userName;
    @JsonProperty("orgId")
    public String creditorId;
    @JsonProperty("userLevel")
    public String userLevel;
    @JsonProperty("mainBankCardNo")
    public String mainCardNo;
    @JsonProperty("productList")
    public List<LoanProductBean> productList;
}
