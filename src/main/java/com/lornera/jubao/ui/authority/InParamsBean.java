/*
 * Parameters for the authorization screen: type is sent with both requests, path picks the screen
 * opened after success, and param carries that screen's extras.
 */
package com.lornera.jubao.ui.authority;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InParamsBean implements Serializable {
    @JsonProperty("type")
    public int type;
    @JsonProperty("path")
    public String path;
    @JsonProperty("param")
    public Map<String,Object> param;
}
