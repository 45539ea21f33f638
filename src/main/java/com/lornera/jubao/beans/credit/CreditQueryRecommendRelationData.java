/*
 * Maps a reply whose data object binds to CreditQueryRecommendRelationDatabean, with undeclared
 * JSON keys ignored rather than raising an error.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditQueryRecommendRelationDatabean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryRecommendRelationData extends CreditBaseBean {

    @JsonProperty("data")
    public CreditQueryRecommendRelationDatabean data;
}
