/*
 * Describes one repayment record with branchName, method and status codes and their Cn variants, a
 * total, a date and an account, plus a breakdown list; unknown keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayRecordDetailDataBean implements Serializable {


    @JsonProperty("branchName")
    public String branchName;

    @JsonProperty("repayMethodCn")
    public String repayMethodCn;

    @JsonProperty("repayMethod")
    public String repayMethod;

    @JsonProperty("repayAmountTotal")
    public String repayAmountTotal;

    @JsonProperty("repayDate")
    public long repayDate;  //时间戳

    @JsonProperty("repayStatus")
    public String repayStatus;

    @JsonProperty("repayStatusCn")
    public String repayStatusCn;

    @JsonProperty("repayAccount")
    public String repayAccount;

    /**
     * The JSON key repayDetails binds to the field RepayRecordDetailBean, so the two names differ.
     */
    @JsonProperty("repayDetails")
    public List<CreditRepayRecordDetailListBean> RepayRecordDetailBean;


}
