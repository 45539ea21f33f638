/*
 * Carries a URL and a form data string read from JSON; unknown keys are skipped.
 */
package com.lornera.jubao.beans.depository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepNetRequestBean {

    /**
     * url : d
     * formData : a
     */

    @JsonProperty("url")
    public String url;
    @JsonProperty("formData")
    public String formData;
}
