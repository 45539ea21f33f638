/*
 * Response for a borrow trial. Data is a CreditBorrowTrialDataBean parameterised with
 * CreditRepayPlanListBean, so plan rows get a concrete element type.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditBorrowTrialDataBean;

/**
 * 借款试算
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBorrowTrialBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditBorrowTrialDataBean<CreditRepayPlanListBean> data;

}
