/*
 * Jackson-bound record of one rate coupon; JSON keys not listed here are skipped instead of
 * failing the parse.
 */
package com.lornera.jubao.ui.market.coupon.rate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RateItemBean {
    @JsonProperty("id")
    public String id;
    @JsonProperty("rule_desc_new")
    public String ruleDescNew;
    @JsonProperty("rate")
    public String rate;
    @JsonProperty("start_time")
    public String startTime;
    @JsonProperty("rule_name")
    public String ruleName;
    @JsonProperty("end_time")
    public String endTime;
    /**
     * Status 2 marks a usable coupon for the adapter and presenter; other codes select a grey
     * label.
     */
    @JsonProperty("status")
    public Integer status;
    @JsonProperty("is_used")
    public Integer isUsed;
}
