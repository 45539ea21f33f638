/*
 * Holds the on-schedule repayment payload, a list of schedule bills plus a fixDay String, as
 * Jackson reads it from JSON, with unknown keys ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOnScheduleRepayDataBean implements Serializable {


    /**
     * The JSON key scheduleBillBeens binds to a field of another name, so the annotation must stay
     * if the field is renamed.
     */
    @JsonProperty("scheduleBillBeens")
    public List<CreditScheduleBillBean> ScheduleBillBean;
    @JsonProperty("fixDay")
    public String fixDay;
}
