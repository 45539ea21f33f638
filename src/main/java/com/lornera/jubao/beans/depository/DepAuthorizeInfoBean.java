/*
 * Maps one authorization item's id, name and nullable status from JSON.
 */
package com.lornera.jubao.beans.depository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepAuthorizeInfoBean implements Serializable{
    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("status")
    public Integer status;
    /**
     * These public fields carry no JsonProperty but are still bound by Jackson under their own
     * names if such keys appear.
     */
    public String groupTitle;
    public int businessType;
    public boolean isShowGroupTitle;

}
