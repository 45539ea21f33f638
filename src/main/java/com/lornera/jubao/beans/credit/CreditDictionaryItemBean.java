/*
 * Dictionary entry with its own key, name and owning dictKey.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字典数据查询
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditDictionaryItemBean implements Serializable {

    @JsonProperty("dictKey")
    public String dictKey;
    @JsonProperty("itemKey")
    public String itemKey;
    @JsonProperty("itemName")
    public String itemName;
    /**
     * Child entries use CreditDictionaryItem2Bean, which has no items field, so at most two levels
     * are read and deeper children are dropped.
     */
    @JsonProperty("items")
    public ArrayList<CreditDictionaryItem2Bean> items;
}
