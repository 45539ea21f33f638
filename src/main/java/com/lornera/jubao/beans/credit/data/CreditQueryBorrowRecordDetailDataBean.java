/*
 * Wraps one page of borrowing records from JSON, with paging counters as ints and the records in
 * dataList; unknown keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryBorrowRecordDetailDataBean implements Serializable {

    /**
     * Primitive ints, so any missing paging key reads as 0.
     */
    @JsonProperty("currentPage")
    public int currentPage;

    @JsonProperty("pageSize")
    public int pageSize;

    @JsonProperty("totleCount")
    public int totleCount;

    @JsonProperty("totlePage")
    public int totlePage;

    @JsonProperty("totleResult")
    public int totleResult;

    @JsonProperty("dataList")
    public List<CreditLoanRecordRespPojoBean> dataList;

}
