/*
 * Repayment history: the "list" array fills recordPager, and four totals arrive as Doubles
 * alongside the envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 借款还款记录信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanBorrowRepayRecordProfileBean extends LoanBaseBean {
    /**
     * This is a plain List read from "list", not a LoanPagerBean as in the other profile beans, so
     * it carries no paging counters.
     */
    @JsonProperty("list")
    public List<LoanBorrowRepayRecordItemBean> recordPager;
    @JsonProperty("totalAmount")
    public Double totalAmount;
    @JsonProperty("totalFees")
    public Double totalFees;
    @JsonProperty("totalPrincipal")
    public Double totalPrincipal;
    @JsonProperty("totalinterest")
    public Double totalinterest;
}
