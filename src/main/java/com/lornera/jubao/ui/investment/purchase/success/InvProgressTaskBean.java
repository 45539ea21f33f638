/*
 * Task progress for an order, parsed with Jackson under the JSON names shown. Unknown fields are
 * ignored. The presenter and activity read status, rewardStatus, pass, amount and url to decide
 * what to display.
 */
package com.lornera.jubao.ui.investment.purchase.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProgressTaskBean implements Serializable {

    @JsonProperty("rewardstatus")
    public Integer rewardStatus;
    @JsonProperty("status")
    public Integer status;
    @JsonProperty("pass")
    public float pass;
    @JsonProperty("amount")
    public Integer amount;
    @JsonProperty("H5_url")
    public String url;
    @JsonProperty("inv_grade")
    public Integer invGrade;
}
