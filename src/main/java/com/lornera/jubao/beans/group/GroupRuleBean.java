/*
 * Holds one string read from the hurl key; other keys in the JSON are ignored.
 */
package com.lornera.jubao.beans.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupRuleBean {

    @JsonProperty("hurl")
    public String hurl;
}
