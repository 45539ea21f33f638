/*
 * Carries a single integer step from JSON; a missing key leaves it at 0, and unknown keys are
 * skipped.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditSearchStepDataBean {
    /**
     * step : -1
     */
    @JsonProperty("step")
    public int step;
}
