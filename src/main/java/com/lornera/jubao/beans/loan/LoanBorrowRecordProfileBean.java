/*
 * Wraps a page of LoanBorrowRecordItemBean rows from "pager", plus the inherited envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanBorrowRecordProfileBean extends LoanBaseBean {
    @JsonProperty("pager")
    public LoanPagerBean<LoanBorrowRecordItemBean> recordPager;
}
