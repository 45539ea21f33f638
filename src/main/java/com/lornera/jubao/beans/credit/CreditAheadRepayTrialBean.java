/*
 * Response for an early-repayment trial. The typed data field hides CreditBaseBean's generic one
 * when accessed through this class.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditAheadRepayTrialDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditAheadRepayTrialBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditAheadRepayTrialDataBean data;

}
