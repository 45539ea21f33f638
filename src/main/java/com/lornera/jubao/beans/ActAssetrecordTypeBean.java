/*
 * Jackson-mapped holder for three lists of items read from the JSON keys in, out and other; each
 * item carries an id, a name and a status, and unknown keys are skipped.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActAssetrecordTypeBean implements Serializable {
    @JsonProperty("in")
    public List<Item> in;
    
    @JsonProperty("out")
    public List<Item> out;
    
    @JsonProperty("other")
    public List<Item> other;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements Serializable {
        @JsonProperty("id")
        public String id;

        @JsonProperty("name")
        public String name;
    
        /**
         * Boxed Boolean, so a missing status key leaves null rather than false.
         */
        @JsonProperty("status")
        public Boolean status;
    }
}
