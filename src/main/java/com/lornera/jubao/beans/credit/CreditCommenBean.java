/*
 * Generic credit response whose data is a CreditCommenDataBean. Unknown keys are skipped as in the
 * other envelopes.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditCommenDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCommenBean extends CreditBaseBean {

    @JsonProperty("data")
    public CreditCommenDataBean data;

}
