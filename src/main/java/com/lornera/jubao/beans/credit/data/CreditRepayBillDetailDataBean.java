/*
 * Holds one loan's repayment detail (loan date, total, fee and principal) plus the per-period plan
 * in repayPlanBeens; unknown keys are ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayBillDetailDataBean implements Serializable {


    @JsonProperty("loanDate")
    public long loanDate;

    @JsonProperty("repayTotalAmout")
    public String repayTotalAmout;

    @JsonProperty("repayFee")
    public String repayFee;

    @JsonProperty("repayPrincipal")
    public String repayPrincipal;

    /**
     * The Jackson key repayPlanBeens must keep this spelling to bind.
     */
    @JsonProperty("repayPlanBeens")
    public List<CreditRepayBillDetailDataListBean> repayPlanBeens;

}
