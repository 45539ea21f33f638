/*
 * One experience-money grant with its name, amount, type, status and validity window.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketPrivilegeBean {

    @JsonProperty("pro_name")
    public String moneyName;

    /**
     * Amount as a boxed Double, null when absent.
     */
    @JsonProperty("money")
    public Double money;

    /**
     * 体验金类型(1:消费体验金，2:套利体验金)
     */
    @JsonProperty("exp_money_type")
    public Integer expMoneyType;

    /**
     * Status code with no values documented here, null when absent.
     */
    @JsonProperty("status")
    public Integer status;

    /**
     * The validity start and end are plain Strings, not parsed dates.
     */
    @JsonProperty("begin_time")
    public String beginTime;

    @JsonProperty("end_time")
    public String endTime;

}
