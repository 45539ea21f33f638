/*
 * Holds one progress step of the collective result: title, detail and time as plain strings. Time
 * is never parsed, so its format is whatever the server sends.
 */
package com.lornera.jubao.beans.collective;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestCollectiveResultStatusBean implements Serializable {

    @JsonProperty("title")
    public String title;
    @JsonProperty("detail")
    public String detail;
    @JsonProperty("time")
    public String time;
}
