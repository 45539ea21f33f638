/*
 * Leaf dictionary entry with the same three keys as CreditDictionaryItemBean but no items list, so
 * nesting ends here.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditDictionaryItem2Bean implements Serializable {
    @JsonProperty("itemKey")
    public String itemKey;
    @JsonProperty("itemName")
    public String itemName;
    @JsonProperty("dictKey")
    public String dictKey;
}
