/*
 * Holds recommendRelationList; it lacks ignoreUnknown, so unknown keys follow the ObjectMapper's
 * own setting.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CreditQueryRecommendRelationDatabean {

    @JsonProperty("recommendRelationList")
    public List<CreditRecommendRelationList> recommendRelationList;
}
