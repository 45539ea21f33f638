/*
 * Holds a URL and a formData string, both read from keys of the same names.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UrlBean {

    @JsonProperty("url")
    public String url;
    @JsonProperty("formData")
    public String formData;
}
