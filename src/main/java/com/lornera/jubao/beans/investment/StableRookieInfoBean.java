/*
 * Display strings for an info card, bound from JSON with unknown keys ignored.
 */
package com.lornera.jubao.beans.investment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StableRookieInfoBean {

    @JsonProperty("imageUrl")
    public String icon;

    @JsonProperty("title")
    public String title;

    @JsonProperty("projectYield")
    public String info1;

    /**
     * The key is Describe with a capital D, and Jackson matches keys case-sensitively by default.
     */
    @JsonProperty("Describe")
    public String info2;

    @JsonProperty("hotWords")
    public String info3;
}
