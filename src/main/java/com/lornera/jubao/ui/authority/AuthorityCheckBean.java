/*
 * Holds the authorization notice response: instruction HTML, the submit button label, the
 * agreement text, and the protocols whose names are linked inside that text. Unknown JSON fields
 * are ignored.
 */
package com.lornera.jubao.ui.authority;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorityCheckBean implements Serializable {
    @JsonProperty("authButtonValue")
    public String authButtonValue;
    @JsonProperty("authCheckBox")
    public String authCheckBox;
    @JsonProperty("authInstruction")
    public String authInstruction;
    @JsonProperty("protocol")
    public List<Protocol> protocol;

    /**
     * protocolName must appear in authCheckBox for the activity to link it to protocolUrl.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Protocol {
        @JsonProperty("protocolName")
        public String protocolName;
        @JsonProperty("protocolUrl")
        public String protocolUrl;
    }
}
