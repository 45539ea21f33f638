/*
 * Describes one recommended user's name, mobile and status plus the recommendation time, bound
 * from JSON with unknown keys ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRecommendRelationList implements Serializable {

    @JsonProperty("beRecommendUserName")
    public String beRecommendUserName;

    @JsonProperty("beRecommendMobile")
    public String beRecommendMobile;

    @JsonProperty("beRecommendStatus")
    public String beRecommendStatus;

    /**
     * Jackson fills this Date from an epoch-milliseconds number or a standard date string.
     */
    @JsonProperty("recommendTime")
    public Date recommendTime;

}
