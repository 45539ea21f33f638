/*
 * Holds card, identity and name details plus a list of protocol name and URL pairs, filled by
 * Jackson from JSON keys that differ from most field names. Unknown JSON properties are skipped
 * instead of causing an error.
 */
package com.lornera.jubao.ui.account.open.multiple;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MultiAuthBean implements Serializable {
    @JsonProperty("bankCard")
    public String cardNo;

    @JsonProperty("IDNumber")
    public String idNumber;

    @JsonProperty("userName")
    public String name;

    /**
     * This is a boxed Integer, so it stays null when the JSON leaves the key out.
     */
    @JsonProperty("canEdit")
    public Integer canEdit;

    @JsonProperty("protocolData")
    public List<Protocol> protocols;

    /**
     * The nested type also ignores unknown keys, so extra fields in protocolData entries are
     * skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Protocol implements Serializable{
        @JsonProperty("protocolName")
        public String protocolName;
        @JsonProperty("protocolUrl")
        public String protocolUrl;
    }
}
