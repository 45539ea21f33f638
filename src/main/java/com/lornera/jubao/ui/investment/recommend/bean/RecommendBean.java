/*
 * Jackson-mapped recommendation item. Each field binds to the JSON property of the same name, and
 * unknown properties are skipped. Any absent property leaves its field null, including the boxed
 * progress.
 */
package com.lornera.jubao.ui.investment.recommend.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendBean {

    @JsonProperty("id")
    public String id;

    @JsonProperty("title")
    public String title;

    @JsonProperty("investTime")
    public String investTime;

    @JsonProperty("rate")
    public String rate;

    @JsonProperty("amountLimit")
    public String amountLimit;

    @JsonProperty("progress")
    public Float progress;
}
