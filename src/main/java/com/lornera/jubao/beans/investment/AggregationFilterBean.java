/*
 * A titled list of filter entries, each holding an id and two condition strings bound from
 * conditionsOne and conditionsTwo; unknown keys are ignored.
 */
package com.lornera.jubao.beans.investment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 聚合币的explore的筛选项目
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class AggregationFilterBean {

    /**
     * Null, not empty, when the list key is absent.
     */
    @JsonProperty("list")
    public List<AggregationFilter> filters;

    @JsonProperty("title")
    public String filterTitle;

    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class AggregationFilter{

        @JsonProperty("id")
        public String filterId;

        @JsonProperty("conditionsOne")
        public String filter1;

        @JsonProperty("conditionsTwo")
        public String filter2;
    }
}
