/*
 * Holds one resource type entry as two strings, resourceTypeCode and resourceTypeCn, with
 * undeclared JSON keys ignored.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserRealEstateResourcesPojoAppListBean {

    @JsonProperty("resourceTypeCn")
    public String resourceTypeCn;
    @JsonProperty("resourceTypeCode")
    public String resourceTypeCode;
}
