/*
 * Icon image source plus a ranking, both held as strings; unknown JSON keys are ignored.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupIconBean {

    @JsonProperty("img_src")
    public String imgSrc;

    @JsonProperty("ranking")
    public String ranking;
}
