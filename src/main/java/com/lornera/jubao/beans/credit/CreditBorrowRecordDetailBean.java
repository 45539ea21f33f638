/*
 * Response for one borrow record's detail. Data is read as CreditBorrowRecordDetailDataBean, and
 * an absent key leaves it null.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditBorrowRecordDetailDataBean;

/**
 * 信审 -借款记录详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBorrowRecordDetailBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditBorrowRecordDetailDataBean data;
}
