/*
 * Wraps one page of repayment records; paging values arrive as Strings here, unlike the int
 * counters in CreditQueryBorrowRecordDetailDataBean, and unknown keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayRecordDataBean implements Serializable {

    @JsonProperty("totlePage")
    public String totlePage;

    @JsonProperty("currentPage")
    public String currentPage;

    @JsonProperty("start")
    public String start;

    @JsonProperty("pageSize")
    public String pageSize;

    @JsonProperty("totleCount")
    public String totleCount;

    @JsonProperty("totleResult")
    public String totleResult;

    /**
     * The JSON key dataList binds to the field RepayRecordBean, so Java code uses that name.
     */
    @JsonProperty("dataList")
    public List<CreditRepayRecordListBean> RepayRecordBean;


}
