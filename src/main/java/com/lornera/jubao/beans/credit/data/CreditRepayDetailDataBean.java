/*
 * Holds a repayment detail: the list of bills to repay plus amount Strings such as leftRepayAmt,
 * overdueRepayAmt and currentDoneRepayAmt, bound by Jackson with unknown keys ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayDetailDataBean implements Serializable {


    @JsonProperty("repayBillBeanList")
    public List<CreditRepayBillBeanListBean> repayBillBeanList;

    /**
     * All invoice ids share this one String, separate from the loanInvoiceId in each list entry.
     */
    @JsonProperty("loanInvoiceIds")
    public String loanInvoiceIds;

    @JsonProperty("leftRepayAmt")
    public String leftRepayAmt;

    @JsonProperty("fixDay")
    public String fixDay;

    @JsonProperty("overdueRepayAmt")
    public String overdueRepayAmt;

    @JsonProperty("overdueFee")
    public String overdueFee;           //逾期各种费用

    @JsonProperty("repayPrincipalAmount")
    public String repayPrincipalAmount;

    @JsonProperty("repayFeeAmount")
    public String repayFeeAmount;

    @JsonProperty("currentDoneRepayAmt")
    public String currentDoneRepayAmt;


}
